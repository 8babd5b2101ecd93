/*
 * Shows a success screen after an answer is submitted, with the price from the launching intent
 * highlighted in the message, and then requests a promotion to show as a clickable image banner.
 * initView reads the price, builds the message and starts loadPromotion. The response callback
 * stores the promotion in promotionJump, which reportClick and reportExposure both pass to the
 * tracker. Exposure is therefore reported once when the promotion loads and again on every later
 * resume.
 */
package com.obdatix.customer.task.ui;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.api.TaskApi2;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.BaseBackActivity;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.HashMap;

@Route(path = "/smallTask/private_task_success")
public class TaskAnswerSuccessActivity extends BaseBackActivity {
    /**
     * The empty default holds when there is no intent; getStringExtra may set it to null, and
     * TextUtils.isEmpty treats null as empty too, so the message then falls back to the plain
     * suffix.
     */
    private String price = "";

    private ImageView advanceImage;
    private TextView contentView;

    private TaskApi2 taskApi;

    /**
     * The same tracking position is used by both the click report and the exposure report.
     */
    private TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1154L, 1001L);
    /**
     * Starts as null and is replaced only by a non-null response.
     */
    private JumpEntity promotionJump = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_success;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            price = getIntent().getStringExtra("KEY_PRICE_TAH");
        }
        // taskApi must exist before loadPromotion runs at the end of this method.
        taskApi = HttpServiceFactory.create(TaskApi2.class);
        setTitle("提交成功");

        contentView = findViewById(R.id.content);
        advanceImage = findViewById(R.id.advance);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String normalStr = "感谢参与，";
        ssb.append(normalStr);

        if (!TextUtils.isEmpty(price)) {
            String priceStr = price + " 已发放！";
            SpannableString ss = new SpannableString(priceStr);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF8000"));
            // The span covers only the price characters and not the appended suffix. For a price
            // of "3.50" it runs from index 0 to 4, so only those four characters are coloured.
            ss.setSpan(colorSpan, 0, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.append(ss);
        } else {
            String normalStr2 = " 已发放！";
            ssb.append(normalStr2);
        }

        contentView.setText(ssb);

        loadPromotion();
    }

    private void loadPromotion() {
        // The request sends an empty parameter map, and bindToLifecycle ties the subscription to
        // this activity's lifecycle.
        taskApi.getPromotion(new HashMap<>())
            .compose(new DefaultTransformer<BaseResponse<JumpEntity>>(this))
            .compose(bindToLifecycle())
            .subscribe(new BaseObserver<BaseResponse<JumpEntity>>(this) {
                @Override
                public void onNext(final BaseResponse<JumpEntity> value) {
                    // A failed or empty response leaves the image without a listener and
                    // promotionJump null, so no exposure is ever reported.
                    if (!value.getSuccess() || value.getData() == null)return;
                    promotionJump = value.getData();
                    ImageLoaderProvider.getLoader().displayImage(advanceImage, value.getData().image);
                    advanceImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.onClick(v);
                            RouteJumper.jump(v.getContext(), (BaseJumpEntity) value.getData());
                            // The click is reported after the jump has been started, using the
                            // stored promotionJump.
                            reportClick();
                        }
                    });
                    // This is the first exposure for this load; onResume reports it again on later
                    // resumes.
                    reportExposure();
                }

                @Override
                public void onComplete() {
                }
            });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because promotionJump starts null, this reports only after the promotion has loaded.
        if (promotionJump != null){
            reportExposure();
        }
    }

    private void reportClick() {
        EventTracker.statisticNewEventActionC(trackPosition, 1L, promotionJump);
    }

    private void reportExposure() {
        EventTracker.statisticNewEventActionP(trackPosition, 1L, promotionJump);
    }
}

/*
 * Asks VolunteerDetailPresenterImpl for a diary using both the partJobApplyId and id extras, each
 * read as a string and empty when absent, and fills the page when showDetail is called. The
 * header, texts and dates are set directly. The author's head image is loaded as a circle only
 * when a URL is present, and each diary image is added below the text as a full-width, 200dp-tall
 * cropped view.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.VolunteerDetailContract;
import com.obdatix.customer.jobs.job.entity.VolunteerDetailResp;
import com.obdatix.customer.jobs.job.presenter.VolunteerDetailPresenterImpl;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.quanovan.qimageloader.ImageLoaderProvider;

/**
 * A volunteer diary (/jobs/diary/detail): a published one by extra id, or the user's diary of the
 * sign-up partJobApplyId.
 */
@Route(path = "/jobs/diary/detail")
public class DiaryDetailActivity extends AbsBackActivity<VolunteerDetailContract.VolunteerDetailPresenter>
        implements VolunteerDetailContract.VolunteerDetailView {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diary_detail;
    }

    @Override
    protected void initView() {
        setTitle("志愿日记");
        Bundle extras = getIntent().getExtras();
        new VolunteerDetailPresenterImpl(this);
        // Both keys are sent together, with an empty string for a missing one; the presenter
        // receives both whichever was supplied.
        presenter.fetchDetail(RouteParamParser.parse(extras, "partJobApplyId", ""), RouteParamParser.parse(extras, "id", ""));
    }

    @Override
    public void showDetail(VolunteerDetailResp detail) {
        ((TextView) findViewById(R.id.tv_diary_title)).setText(detail.getTitle());
        ((TextView) findViewById(R.id.tv_diary_name)).setText(detail.getReleaseName());
        ((TextView) findViewById(R.id.tv_diary_create)).setText(detail.getCreateTime());
        ((TextView) findViewById(R.id.tv_diary_site)).setText("活动地点：" + detail.getSite());
        ((TextView) findViewById(R.id.tv_diary_time)).setText("活动时间：" + detail.getStartTime() + " 至 " + detail.getEndTime());
        ((TextView) findViewById(R.id.tv_diary_content)).setText(detail.getContent());
        if (!TextUtils.isEmpty(detail.getHeadImage())) {
            ImageLoaderProvider.getLoader().displayCircleImage((ImageView) findViewById(R.id.iv_diary_head), detail.getHeadImage());
        }
        LinearLayout images = findViewById(R.id.ll_diary_images);
        // Cleared first, so a second showDetail call does not stack another copy of the images.
        images.removeAllViews();
        if (detail.getImages() != null) {
            // 200dp converted to pixels for the screen density, e.g. 600px at density 3.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
            for (String url : detail.getImages()) {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                // The gap above each image is a twentieth of its height: 30px when the height is
                // 600px.
                params.topMargin = height / 20;
                images.addView(image, params);
                ImageLoaderProvider.getLoader().displayImage(image, url);
            }
        }
    }
}

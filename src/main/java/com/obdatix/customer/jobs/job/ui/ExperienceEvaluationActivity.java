/*
 * Shows one trial and handles what the user can do with it. initView reads configId and closes the
 * screen if it is empty; otherwise it asks the presenter for the trial and for recommendations.
 * showData fills the page and sets up the single action button from the apply status. applySuccess
 * and an address event on the event bus both lead to a fresh load. The event subscription is made
 * under EVENT_TAG in initView and removed with the same tag in onDestroy.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.ExperienceContract;
import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;
import com.obdatix.customer.jobs.job.event.ApplyAddressEvent;
import com.obdatix.customer.jobs.job.presenter.ExperiencePresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.quanovan.qeventbus.EventBusLocator;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * An experience trial (/jobs/experience_detail, extra configId): the product, the quota and dates,
 * other trials; applying (then the success page), and for a won trial the reward address
 * (AddressInfoActivity), after which the trial is loaded again.
 */
@Route(path = "/jobs/experience_detail")
public class ExperienceEvaluationActivity extends AbsBackActivity<ExperienceContract.ExperiencePresenter>
        implements ExperienceContract.ExperienceView {

    /**
     * Tag under which the event subscription is registered and later unregistered.
     */
    private static final String EVENT_TAG = "ExperienceEvaluationActivity";

    private String configId;
    private ImageView imageView;
    private TextView titleText;
    private TextView rewardText;
    private TextView countText;
    private TextView timeText;
    private TextView winnersText;
    private TextView addressText;
    private TextView descText;
    private TextView stateView;
    private TextView actionView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_experience_evaluation;
    }

    @Override
    protected void initView() {
        setTitle("体验官");
        configId = RouteParamParser.parse(getIntent().getExtras(), "configId", "");
        if (TextUtils.isEmpty(configId)) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
            // Returns before any view is looked up or the presenter is made, so nothing else runs
            // when the id is missing.
            return;
        }
        imageView = findViewById(R.id.iv_exp_image);
        titleText = findViewById(R.id.tv_exp_title);
        rewardText = findViewById(R.id.tv_exp_reward);
        countText = findViewById(R.id.tv_exp_count);
        timeText = findViewById(R.id.tv_exp_time);
        winnersText = findViewById(R.id.tv_exp_winners);
        addressText = findViewById(R.id.tv_exp_address);
        descText = findViewById(R.id.tv_exp_desc);
        stateView = findViewById(R.id.tv_exp_state);
        actionView = findViewById(R.id.tv_exp_action);
        // The button stays hidden until showData knows the status.
        actionView.setVisibility(View.GONE);
        // The state text is shown after an empty or failed load; tapping it repeats the first
        // load.
        stateView.setOnClickListener(v -> presenter.getData(configId, true));

        new ExperiencePresenter(this);
        // the reward address was sent: the trial now shows it
        EventBusLocator.getEventBus().register((Consumer<Object>) event -> {
            // Only an ApplyAddressEvent that reports success triggers a reload; other events on
            // the bus are ignored.
            if (event instanceof ApplyAddressEvent && ((ApplyAddressEvent) event).isSuccess()) {
                presenter.getData(configId, false);
            }
        }, EVENT_TAG);
        presenter.getData(configId, true);
        presenter.getRecommendJob(configId);
    }

    /**
     * What a trial's state means for the user.
     */
    static String statusText(int applyStatus) {
        // A status with no case here gets the apply label. The board and history rows use the same
        // text.
        switch (applyStatus) {
            case ExperienceEvaluationEntity.STATUS_WAITING:
                return "已申请，等待公布名单";
            case ExperienceEvaluationEntity.STATUS_WON:
                return "恭喜中选，请填写收货地址";
            case ExperienceEvaluationEntity.STATUS_WON_ADDRESSED:
                return "已中选，等待发货";
            case ExperienceEvaluationEntity.STATUS_NOT_WON:
                return "很遗憾，未中选";
            case ExperienceEvaluationEntity.STATUS_CLOSED:
                return "申请已结束";
            default:
                return "立即申请";
        }
    }

    @Override
    public void showData(ExperienceEvaluationEntity entity) {
        // A loaded trial hides any earlier empty or failure text.
        stateView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(entity.getImage())) {
            ImageLoaderProvider.getLoader().displayImage(imageView, entity.getImage());
        }
        titleText.setText(entity.getTitle());
        rewardText.setText("体验奖品：" + entity.getRewardDesc());
        // Uses the same format as the board rows: a quota of 5 with 12 applicants gives "限量5份 ·
        // 已有12人申请".
        countText.setText("限量" + entity.getQuota() + "份 · 已有" + entity.getApplyCount() + "人申请");
        timeText.setText("申请截止 " + entity.getApplyEndTime() + " · " + entity.getAnnounceTime() + " 公布名单");
        // The winners line is shown only once winners are named, though its text is set either
        // way.
        winnersText.setVisibility(TextUtils.isEmpty(entity.getWinners()) ? View.GONE : View.VISIBLE);
        winnersText.setText("中选名单：" + entity.getWinners());
        descText.setText(entity.getExperienceDesc());
        int status = entity.getApplyStatus();
        // Delivery details are shown only for a won trial that already has its address.
        if (status == ExperienceEvaluationEntity.STATUS_WON_ADDRESSED) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText("收货信息：" + entity.getReceiver() + "  " + entity.getMobile() + "\n" + entity.getAddress());
        } else {
            addressText.setVisibility(View.GONE);
        }

        actionView.setVisibility(View.VISIBLE);
        actionView.setText(statusText(status));
        // Only an open trial, or a won one still without an address, can be acted on; every other
        // state shows a grey, disabled button with its label.
        boolean actionable = status == ExperienceEvaluationEntity.STATUS_OPEN || status == ExperienceEvaluationEntity.STATUS_WON;
        actionView.setEnabled(actionable);
        actionView.setBackgroundResource(actionable ? R.color.green_v46 : R.color.c_9c9c9c);
        // The listener uses the status from this load; the next showData replaces it with a
        // listener for the new status.
        actionView.setOnClickListener(v -> {
            if (status == ExperienceEvaluationEntity.STATUS_OPEN) {
                presenter.applyExperience(configId);
            } else if (status == ExperienceEvaluationEntity.STATUS_WON) {
                // The address screen receives the trial id and the receiver, address and mobile
                // known so far.
                Intent intent = new Intent(this, AddressInfoActivity.class);
                intent.putExtra("configId", configId);
                intent.putExtra("receiver", entity.getReceiver());
                intent.putExtra("address", entity.getAddress());
                intent.putExtra("mobile", entity.getMobile());
                startActivity(intent);
            }
        });
    }

    @Override
    public void emptyView() {
        stateView.setText("暂无该体验的信息");
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void badNet() {
        stateView.setText("网络不给力，点击重试");
        stateView.setVisibility(View.VISIBLE);
    }

    /**
     * The application went through: the success page opens, and the trial shows its new state.
     */
    @Override
    public void applySuccess(ExperienceEvaluationEntity entity) {
        // Without an entity, the success page gets the title on screen and an empty announceTime,
        // so it leaves out the announcement clause.
        RouteBuilder.newInstance("/jobs/experience_success")
                .withString("title", entity == null ? titleText.getText().toString() : entity.getTitle())
                .withString("announceTime", entity == null ? "" : entity.getAnnounceTime())
                .navigation(this);
        // A returned entity is shown at once; otherwise the trial is fetched again.
        if (entity != null) {
            showData(entity);
        } else {
            presenter.getData(configId, false);
        }
    }

    @Override
    public void showRecommendJob(List<JumpEntity> list) {
        LinearLayout layout = findViewById(R.id.ll_exp_recommend);
        layout.removeAllViews();
        // The section title is hidden for an empty list. Each entry reuses the trial row layout
        // but fills only title, subtitle and picture, and opens through RouteJumper.
        findViewById(R.id.tv_exp_recommend_title).setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        for (JumpEntity entity : list) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_experience, layout, false);
            ((TextView) row.findViewById(R.id.tv_experience_title)).setText(entity.title);
            ((TextView) row.findViewById(R.id.tv_experience_reward)).setText(entity.subTitle);
            if (!TextUtils.isEmpty(entity.image)) {
                ImageLoaderProvider.getLoader().displayImage((ImageView) row.findViewById(R.id.iv_experience_image), entity.image);
            }
            row.setOnClickListener(v -> RouteJumper.jump(this, entity));
            layout.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        EventBusLocator.getEventBus().unregister(this, EVENT_TAG);
        super.onDestroy();
    }
}

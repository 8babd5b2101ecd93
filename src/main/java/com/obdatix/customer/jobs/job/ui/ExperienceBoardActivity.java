/*
 * Loads the board through the presenter and builds two lists of trial rows, the ongoing trials and
 * the announced ones, from one response. A state text is hidden on success; after a failure it
 * shows the error and loads again when tapped. buildRow is also used by the history screen, so
 * changing a row here changes both screens.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.ExperienceBoardContract;
import com.obdatix.customer.jobs.job.entity.ExperienceBoardEntity;
import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;
import com.obdatix.customer.jobs.job.presenter.ExperienceBoardPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

/**
 * The experience board (/jobs/experience_board): the trials open for applying and the announced
 * ones with their winners; a trial opens its page, "我的申请" the user's applications.
 */
@Route(path = "/jobs/experience_board")
public class ExperienceBoardActivity extends AbsBackActivity<ExperienceBoardContract.ExperienceBoardPresenter>
        implements ExperienceBoardContract.ExperienceBoardView {

    private TextView stateView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_experience_board;
    }

    @Override
    protected void initView() {
        setTitle("体验官");
        stateView = findViewById(R.id.tv_board_state);
        // After onError or badNet, the state text also works as the retry button.
        stateView.setOnClickListener(v -> presenter.task());
        findViewById(R.id.tv_board_history).setOnClickListener(v -> {
            // The applications page needs a signed-in user; a logged-out user is sent to the login
            // page instead.
            if (LoginUtil.isLogout(this)) {
                RouteBuilder.newInstance("/me/login").navigation(this);
            } else {
                RouteBuilder.newInstance("/jobs/experience_history").navigation(this);
            }
        });
        new ExperienceBoardPresenter(this);
        presenter.task();
    }

    @Override
    public void onExperienceBoardResponse(ExperienceBoardEntity data) {
        // A successful answer hides any earlier failure text.
        stateView.setVisibility(View.GONE);
        fill(findViewById(R.id.ll_board_ongoing), data.getOngoing());
        fill(findViewById(R.id.ll_board_announced), data.getAnnounced());
    }

    /**
     * Clears the section before filling it, so a reload does not stack rows; a null list leaves
     * the section empty.
     */
    private void fill(LinearLayout layout, List<ExperienceEvaluationEntity> list) {
        layout.removeAllViews();
        if (list != null) {
            for (ExperienceEvaluationEntity entity : list) {
                layout.addView(buildRow(this, layout, entity));
            }
        }
    }

    /**
     * A trial's row (also the history's): picture, title, reward, quota or winners, the user's
     * state; a tap opens the trial.
     */
    static View buildRow(Activity activity, ViewGroup parent, ExperienceEvaluationEntity entity) {
        // Until winners are named, the info line shows the quota and the number of applicants: a
        // quota of 10 with 35 applicants gives "限量10份 · 已有35人申请". Once winners is non-empty, the
        // line lists them instead. The status label comes from statusText on the trial screen.
        View row = LayoutInflater.from(activity).inflate(R.layout.item_experience, parent, false);
        ((TextView) row.findViewById(R.id.tv_experience_title)).setText(entity.getTitle());
        ((TextView) row.findViewById(R.id.tv_experience_reward)).setText(entity.getRewardDesc());
        ((TextView) row.findViewById(R.id.tv_experience_info)).setText(TextUtils.isEmpty(entity.getWinners())
                ? "限量" + entity.getQuota() + "份 · 已有" + entity.getApplyCount() + "人申请"
                : "中选：" + entity.getWinners());
        ((TextView) row.findViewById(R.id.tv_experience_status)).setText(
                ExperienceEvaluationActivity.statusText(entity.getApplyStatus()));
        // Without an image, the picture view keeps what the layout gives it.
        if (!TextUtils.isEmpty(entity.getImage())) {
            ImageLoaderProvider.getLoader().displayImage((ImageView) row.findViewById(R.id.iv_experience_image), entity.getImage());
        }
        // The trial page is opened with the configId alone.
        row.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/experience_detail")
                .withString("configId", entity.getConfigId())
                .navigation(activity));
        return row;
    }

    @Override
    public void onError() {
        // onError and badNet differ only in their text; both leave the rows already shown in
        // place.
        stateView.setText("加载失败，点击重试");
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void badNet() {
        stateView.setText("网络不给力，点击重试");
        stateView.setVisibility(View.VISIBLE);
    }
}

/*
 * Loads the trials the user applied for through the presenter and lists them with the board's row
 * builder. One state text serves for both an empty list and a failed load, and tapping it loads
 * again.
 */
package com.obdatix.customer.jobs.job.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.ExperienceHistoryContract;
import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;
import com.obdatix.customer.jobs.job.entity.ExperienceHistoryEntity;
import com.obdatix.customer.jobs.job.presenter.ExperienceHistoryPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

/**
 * The experience trials the user applied for (/jobs/experience_history), each with its state; a
 * trial opens its page.
 */
@Route(path = "/jobs/experience_history")
public class ExperienceHistoryActivity extends AbsBackActivity<ExperienceHistoryContract.Presenter>
        implements ExperienceHistoryContract.View2 {

    private TextView stateView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_experience_history;
    }

    @Override
    protected void initView() {
        setTitle("我的申请");
        stateView = findViewById(R.id.tv_history_state);
        stateView.setOnClickListener(v -> presenter.task());
        new ExperienceHistoryPresenter(this);
        presenter.task();
    }

    @Override
    public void onExperienceHistoryResponse(ExperienceHistoryEntity data) {
        LinearLayout layout = findViewById(R.id.ll_history_list);
        // Cleared first so a reload replaces the rows; null results leave the list empty.
        layout.removeAllViews();
        if (data.getResults() != null) {
            for (ExperienceEvaluationEntity entity : data.getResults()) {
                layout.addView(ExperienceBoardActivity.buildRow(this, layout, entity));
            }
        }
        // The empty text is set on every answer but shown only when no row was added.
        stateView.setText("你还没有申请过体验");
        stateView.setVisibility(layout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void badNet() {
        // A failed load keeps any rows from an earlier answer and shows the retry text as well.
        stateView.setText("网络不给力，点击重试");
        stateView.setVisibility(View.VISIBLE);
    }
}

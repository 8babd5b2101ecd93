/*
 * Lists jobs similar to the one given by the "partJobId" extra. initView reads the id and sets up
 * a SwipeRefreshLayout and a RecyclerView with RecommendWorkAdapter. It then shows the spinner and
 * calls M.getSimilarityJobs with the id as a string, and pull-to-refresh repeats that call.
 * showRecommendJob fills the adapter, refreshComplete stops the spinner, and tapping an item
 * routes to "/jobs/workdetail" with that item's id and remark.
 */
package com.obdatix.customer.jobs.job.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.listener.ItemClick;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.RecommendWorkAdapter;
import com.obdatix.customer.jobs.job.contract.SimilarJobContract;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.presenter.SimilarityJobsPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;

import java.util.List;

@Route(path = "/jobs/similarity_job")
public class SimilarityJobActivity extends AbsBackActivity<SimilarJobContract.SimilarJobPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, SimilarJobContract.SimilarJobView {

    /**
     * Boxed Long; -1 marks a missing extra and makes initView close the screen.
     */
    private Long partJobId;
    private RecommendWorkAdapter jobAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_similarity_job;
    }

    @Override
    protected void initView() {
        // Built before the id check, so it exists even when the screen closes early.
        new SimilarityJobsPresenter(this);
        setTitle("类似岗位");
        partJobId = RouteParamParser.parse(getIntent().getExtras(), "partJobId", -1L);
        // -1 is the default passed above, so a missing extra shows an error toast and closes the
        // screen.
        if (partJobId == -1) {
            ToastUtil.showShortStr("数据错误");
            finish();
            return;
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.green_v46));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        jobAdapter = new RecommendWorkAdapter();
        recyclerView.setAdapter(jobAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // setRefreshing(true) does not call onRefresh, so the first load is requested directly on
        // the next line.
        refreshLayout.setRefreshing(true);
        M.getSimilarityJobs(Long.toString(partJobId));

        jobAdapter.setOnItemClick(new ItemClick.Callback<RecommendWorkEntity>() {
            @Override
            public void onClick(RecommendWorkEntity entity) {
                // Opens the job detail screen for the tapped item, passing its partJobId and
                // qtsRemark.
                RouteBuilder.newInstance("/jobs/workdetail")
                        .withLong("partJobId", entity.partJobId)
                        .withString("qtsRemark",entity.qtsRemark)
                        .navigation();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Repeats the same request as initView for the same stored id.
        M.getSimilarityJobs(Long.toString(partJobId));
    }

    @Override
    public void refreshComplete() {
        // The spinner is cleared only if it is showing.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showRecommendJob(List<RecommendWorkEntity> list) {
        // The whole list is handed to the adapter's updateDataSet.
        jobAdapter.updateDataSet(list);
    }
}

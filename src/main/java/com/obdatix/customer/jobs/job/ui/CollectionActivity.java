/*
 * Shows the user's favourite jobs in a pull-to-refresh list fed by JobService.getFavoriteList, and
 * opens /jobs/workdetail with the tapped job's partJobId. Every onResume and every pull start the
 * same load, which replaces the adapter's data and shows the empty text when nothing is left. The
 * refresh spinner is switched on in onResume and switched off only when the request completes or
 * fails.
 */
package com.obdatix.customer.jobs.job.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.RecommendWorkAdapter;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.HashMap;
import java.util.List;

/**
 * The user's favourite jobs (/jobs/collect); a tap opens the job. The list reloads when the screen
 * shows again, so a favourite removed on the job's page is gone.
 */
@Route(path = "/jobs/collect")
public class CollectionActivity extends BaseBackActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecommendWorkAdapter adapter;
    private TextView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView() {
        setTitle("我的收藏");
        emptyView = findViewById(R.id.tv_empty);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A pull gesture reuses load; SwipeRefreshLayout shows its own spinner while the user
        // pulls.
        refreshLayout.setOnRefreshListener(this::load);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecommendWorkAdapter();
        adapter.setOnItemClick(entity -> RouteBuilder.newInstance("/jobs/workdetail")
                .withLong("partJobId", entity.partJobId)
                .navigation(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by hand because a load started from code does not show the spinner by itself.
        refreshLayout.setRefreshing(true);
        load();
    }

    private void load() {
        // An empty map is sent as the request parameters; bindToLifecycle drops the subscription
        // when the activity's lifecycle ends, so the callbacks below do not reach destroyed views.
        HttpServiceFactory.create(JobService.class).getFavoriteList(new HashMap<>())
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<RecommendWorkEntity>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<RecommendWorkEntity>> response) {
                        adapter.updateDataSet(response.getData());
                        // The empty text is decided from the adapter's count after the update, not
                        // from the response, so it matches what the list actually shows.
                        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super keeps ToastObserver's error handling; the spinner must be stopped
                        // here as well, since RxJava does not call onComplete after onError.
                        super.onError(e);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }
}

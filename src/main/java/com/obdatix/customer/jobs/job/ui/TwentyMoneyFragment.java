package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.adapter.TwentyMoneyAdapter;
import com.obdatix.customer.jobs.homepage.entity.TwentyMoneyEntity;
import com.obdatix.customer.jobs.job.contract.QualityListContract;
import com.obdatix.customer.jobs.job.presenter.TodayQualityPresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's quality jobs ("每日20元"), 20 a page; the next page loads when the list reaches its end.
 */
public class TwentyMoneyFragment extends AbsFragment<QualityListContract.QualityListPresenter>
        implements QualityListContract.QualityListView {

    private static final int PAGE_SIZE = 20;
    private final List<JumpEntity> jobs = new ArrayList<>();
    private TwentyMoneyAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private QtsEmptyView emptyView;
    private int pageNum = 1;
    private boolean hasMore;
    private boolean loading;

    public static TwentyMoneyFragment newInstance() {
        return new TwentyMoneyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.job_fragment_twenty_money, container, false);
        refreshLayout = view.findViewById(R.id.srl_twenty_money);
        recyclerView = view.findViewById(R.id.rv_twenty_money);
        emptyView = view.findViewById(R.id.empty_twenty_money);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new TwentyMoneyAdapter(jobs);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (hasMore && !loading && !view.canScrollVertically(1)) {
                    load(pageNum + 1);
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> load(1));
        emptyView.setOnClickListener(v -> load(1));
        new TodayQualityPresenter(this);
        load(1);
        return view;
    }

    private void load(int page) {
        loading = true;
        pageNum = page;
        refreshLayout.setRefreshing(page == 1);
        presenter.getTodayQualityList(page, PAGE_SIZE);
    }

    @Override
    public void onRefresh(TwentyMoneyEntity entity) {
        jobs.clear();
        onLoadMore(entity);
    }

    @Override
    public void onLoadMore(TwentyMoneyEntity entity) {
        loading = false;
        refreshLayout.setRefreshing(false);
        jobs.addAll(entity.getRecourceLocations());
        hasMore = entity.getRecourceLocations().size() >= PAGE_SIZE;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(jobs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFinish() {
        loading = false;
        hasMore = false;
    }

    @Override
    public void onDataNull() {
        loading = false;
        refreshLayout.setRefreshing(false);
        jobs.clear();
        adapter.notifyDataSetChanged();
        emptyView.setImage(R.drawable.data_empty);
        emptyView.setTitle(getString(R.string.no_data));
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataError() {
        loading = false;
        if (pageNum > 1) {
            pageNum--;
        }
        refreshLayout.setRefreshing(false);
        if (jobs.isEmpty()) {
            emptyView.setImage(R.drawable.no_net);
            emptyView.setTitle(getString(R.string.net_work_msg));
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}

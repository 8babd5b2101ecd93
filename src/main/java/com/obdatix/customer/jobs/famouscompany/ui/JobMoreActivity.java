package com.obdatix.customer.jobs.famouscompany.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.CompanyJobAdapter;
import com.obdatix.customer.jobs.famouscompany.contract.JobFilterContract;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterClass;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterEntity;
import com.obdatix.customer.jobs.famouscompany.entity.JobFilterEntity;
import com.obdatix.customer.jobs.famouscompany.presenter.JobFilterPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * All famous-company part-time jobs, filtered by class, sorted, and filtered by area, clearing
 * form, sex and work time; more pages come as the list is scrolled to its end.
 */
public class JobMoreActivity extends AbsBackActivity<JobFilterContract.Presenter> implements JobFilterContract.View2, View.OnClickListener {

    private static final int PAGE_SIZE = 20;

    private TextView classText, sortText, normalText;
    private View filterBar;
    private RecyclerView recyclerView;
    private QtsEmptyView emptyView;
    private final List<CompanyDetailEntity.PartJobResult> jobs = new ArrayList<>();
    private CompanyJobAdapter adapter;
    private JobFilterEntity jobFilter;
    private int pageNum = 1;
    private int totalCount;
    private boolean loading;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, JobMoreActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.famous_activity_filter_list;
    }

    @Override
    protected void initView() {
        setTitle(R.string.famous_job_more_title);
        new JobFilterPresenter(this);
        filterBar = findViewById(R.id.ll_filter_bar);
        classText = findViewById(R.id.tv_filter_class);
        sortText = findViewById(R.id.tv_filter_sort);
        normalText = findViewById(R.id.tv_filter_normal);
        classText.setText(R.string.famous_filter_job_class);
        classText.setOnClickListener(this);
        sortText.setOnClickListener(this);
        normalText.setOnClickListener(this);
        emptyView = findViewById(R.id.ev_filter_empty);
        recyclerView = findViewById(R.id.rv_filter_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CompanyJobAdapter(jobs);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!loading && jobs.size() < totalCount
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loading = true;
                    presenter.getJobList(pageNum + 1, PAGE_SIZE);
                }
            }
        });
        presenter.getJobFilter();
        loading = true;
        presenter.getJobList(1, PAGE_SIZE);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        if (jobFilter == null) {
            return;
        }
        v.setSelected(true);
        if (v == classText) {
            presenter.showClassFilterPopup(filterBar, jobFilter);
        } else if (v == sortText) {
            presenter.showSortFilterPopup(filterBar, jobFilter);
        } else if (v == normalText) {
            presenter.showNormalFilterPopup(filterBar, jobFilter);
        }
    }

    @Override
    public void showFilter(JobFilterEntity jobFilter) {
        this.jobFilter = jobFilter;
    }

    @Override
    public void showJobList(CompanyDetailEntity.PartJobEntity partJobs) {
        loading = false;
        if (partJobs == null) {
            return;
        }
        pageNum = Math.max(1, partJobs.getPageNum());
        if (pageNum == 1) {
            jobs.clear();
            recyclerView.scrollToPosition(0);
        }
        if (partJobs.getResults() != null) {
            jobs.addAll(partJobs.getResults());
        }
        totalCount = partJobs.getTotalCount();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(jobs.isEmpty() ? View.VISIBLE : View.GONE);
        emptyView.setTitle(getString(R.string.no_data));
    }

    @Override
    public String getSortTxt() {
        return sortText.getText().toString();
    }

    @Override
    public void setSortTxt(IFilterEntity sort) {
        sortText.setText(sort.showTxt());
    }

    @Override
    public void setClassTxt(IFilterClass mainClass, IFilterClass extraClass) {
        classText.setText(extraClass.getClassName());
    }

    @Override
    public void dismissClassPopup() {
        classText.setSelected(false);
    }

    @Override
    public void dismissSortPopup() {
        sortText.setSelected(false);
    }

    @Override
    public void dismissNormalPopup() {
        normalText.setSelected(false);
    }
}

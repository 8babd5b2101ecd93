/*
 * Lists jobs under the base filter list by giving its hooks to a JobFilterPresenter made in setUp.
 * The filter reply is stored and gates the popups. Each job-list reply becomes showPage, or
 * showNoPage when it is null.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.CompanyJobAdapter;
import com.obdatix.customer.jobs.famouscompany.contract.JobFilterContract;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.JobFilterEntity;
import com.obdatix.customer.jobs.famouscompany.presenter.JobFilterPresenter;

import java.util.List;

/**
 * All famous-company part-time jobs, filtered by class, sorted, and filtered by area, clearing
 * form, sex and work time.
 */
public class JobMoreActivity extends FilterListActivity<JobFilterContract.Presenter, CompanyDetailEntity.PartJobResult>
        implements JobFilterContract.View2 {

    /**
     * Null until showFilter runs, so hasFilter keeps the popups closed until then; all three
     * popups receive this same object.
     */
    private JobFilterEntity jobFilter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, JobMoreActivity.class));
    }

    @Override
    protected void setUp() {
        setTitle(R.string.famous_job_more_title);
        // Made in setUp because the base initView calls setUp before requestFilter and
        // requestPage, which use the presenter.
        new JobFilterPresenter(this);
        classText.setText(R.string.famous_filter_job_class);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<CompanyDetailEntity.PartJobResult> items) {
        return new CompanyJobAdapter(items);
    }

    @Override
    protected void requestFilter() {
        presenter.getJobFilter();
    }

    @Override
    protected void requestPage(int pageNum, int pageSize) {
        presenter.getJobList(pageNum, pageSize);
    }

    @Override
    protected boolean hasFilter() {
        return jobFilter != null;
    }

    @Override
    protected void openFilterPopup(View v) {
        // Compares by identity with the base class's three text views; any other view opens
        // nothing.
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
        // A null reply clears the loading flag only, so the next scroll to the end asks for the
        // same page again.
        if (partJobs == null) {
            showNoPage();
        } else {
            // The reply's page number, results and total drive the base class's paging. Page 1
            // replaces the list and later pages append to it.
            showPage(partJobs.getPageNum(), partJobs.getResults(), partJobs.getTotalCount());
        }
    }
}

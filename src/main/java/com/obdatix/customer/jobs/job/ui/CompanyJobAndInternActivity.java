/*
 * Shows a company's part-time jobs and practices in one RecyclerView, swapping NormalJobAdapter
 * and PracticeAdapter as the two tabs are chosen. Each tab keeps its own list, last requested page
 * and total count. Its first page is requested through CompanyWorkPresenterImpl the first time the
 * tab is shown, and a scroll listener asks for the next page once the last row is visible and
 * fewer items are held than the total. The presenter answers through showCompanyWorkResult and
 * showCompanyInternResult, which clear the list on page 1, append, refresh the adapter and decide
 * the empty view.
 */
package com.obdatix.customer.jobs.job.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.NormalJobAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.PracticeAdapter;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.job.contract.CompanyJobContract;
import com.obdatix.customer.jobs.job.entity.CompanyWorkListEntity;
import com.obdatix.customer.jobs.job.entity.PracticeEntity;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.presenter.CompanyWorkPresenterImpl;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * A company's part-time jobs and practices, in two tabs (extra companyId); each tab loads its first
 * page when first shown and more pages as it is scrolled to its end.
 */
@Route(path = "/jobs/job_and_intern")
public class CompanyJobAndInternActivity extends AbsBackActivity<CompanyJobContract.CompanyJobPresenter> implements CompanyJobContract.CompanyJobView, View.OnClickListener {

    /**
     * Rows requested per page, for both tabs.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Defaults to 0 when the extra is missing and, unlike the other screens here, a 0 is not
     * rejected but passed on to the presenter.
     */
    private long companyId;
    private TextView jobTab, internTab;
    private RecyclerView recyclerView;
    private QtsEmptyView emptyView;
    private LinearLayoutManager layoutManager;

    private final List<RecommendWorkEntity> works = new ArrayList<>();
    private final List<CompanyDetailEntity.Results> interns = new ArrayList<>();
    private NormalJobAdapter workAdapter;
    private PracticeAdapter internAdapter;
    /**
     * Last requested page of each tab; 0 means the tab has never been loaded, which showTab uses
     * so that page 1 is fetched only once.
     */
    private int workPage, internPage;
    /**
     * totalCount from the latest response; more pages are requested only while the held list is
     * shorter, e.g. 40 jobs held out of 45 requests page 3.
     */
    private int workTotal, internTotal;
    private boolean showingInterns;
    /**
     * True while a request for either tab is out; it blocks scroll paging, so at most one page
     * request is started from scrolling at a time.
     */
    private boolean loading;
    /**
     * Per-tab flags, so one tab's answer does not clear loading while the other still waits, and
     * the empty view stays hidden while the shown tab waits.
     */
    private boolean workLoading, internLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_job_and_intern;
    }

    @Override
    protected void initView() {
        setTitle(R.string.company_job_and_intern_title);
        companyId = RouteParamParser.parse(getIntent().getExtras(), "companyId", 0L);
        new CompanyWorkPresenterImpl(this);

        jobTab = findViewById(R.id.tv_tab_job);
        internTab = findViewById(R.id.tv_tab_intern);
        jobTab.setOnClickListener(this);
        internTab.setOnClickListener(this);
        emptyView = findViewById(R.id.ev_company_jobs_empty);
        recyclerView = findViewById(R.id.rv_company_jobs);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        workAdapter = new NormalJobAdapter(works);
        internAdapter = new PracticeAdapter(interns);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // This runs on any scroll that leaves the last row visible; with 20 rows held,
                // reaching position 19 requests the shown tab's next page.
                if (!loading && layoutManager.findLastVisibleItemPosition() >= view.getAdapter().getItemCount() - 1) {
                    if (showingInterns && interns.size() < internTotal) {
                        loadInterns(internPage + 1);
                    } else if (!showingInterns && works.size() < workTotal) {
                        loadWorks(workPage + 1);
                    }
                }
            }
        });
        showTab(false);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        showTab(v == internTab);
    }

    private void showTab(boolean interns) {
        showingInterns = interns;
        jobTab.setSelected(!interns);
        internTab.setSelected(interns);
        recyclerView.setAdapter(interns ? internAdapter : workAdapter);
        // A tab that has already been loaded is not requested again; its held list is shown and
        // only the empty view is updated.
        if (interns && internPage == 0) {
            loadInterns(1);
        } else if (!interns && workPage == 0) {
            loadWorks(1);
        } else {
            showEmpty();
        }
    }

    private void loadWorks(int page) {
        loading = true;
        workLoading = true;
        // The page is recorded before the request, so the answer can tell whether to clear the
        // list (page 1) or append to it.
        workPage = page;
        presenter.getCompanyWork(companyId, page, PAGE_SIZE, 0);
    }

    private void loadInterns(int page) {
        loading = true;
        internLoading = true;
        internPage = page;
        // The argument order differs from getCompanyWork: here the 0 comes before page and size.
        presenter.getCompanyIntern(companyId, 0, page, PAGE_SIZE);
    }

    @Override
    public void showCompanyWorkResult(CompanyWorkListEntity result) {
        workLoading = false;
        // loading stays true if the practice tab is still waiting for its answer.
        loading = internLoading;
        if (workPage == 1) {
            works.clear();
        }
        if (result != null && result.getResults() != null) {
            works.addAll(result.getResults());
            // A null result or a null list adds nothing and keeps the old total, so paging stays
            // where it was.
            workTotal = result.getTotalCount();
        }
        workAdapter.notifyDataSetChanged();
        showEmpty();
    }

    @Override
    public void showCompanyInternResult(PracticeEntity result) {
        internLoading = false;
        loading = workLoading;
        if (internPage == 1) {
            interns.clear();
        }
        if (result != null && result.getResults() != null) {
            interns.addAll(result.getResults());
            internTotal = result.getTotalCount();
        }
        internAdapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        boolean empty = showingInterns ? interns.isEmpty() : works.isEmpty();
        // Shown only when the visible tab has no rows and that tab's own request is not pending.
        emptyView.setVisibility(empty && !(showingInterns ? internLoading : workLoading) ? View.VISIBLE : View.GONE);
        emptyView.setTitle(getString(R.string.no_data));
    }
}

/*
 * Lists one business district's jobs page by page. initView reads the route extras, creates the
 * presenter and requests page 1, and a scroll listener requests the next page once the last row is
 * visible. Every answer arrives in setJobsData. On page 1 it rebuilds the rows from the banner
 * resources and the nearby districts; on later pages it adds the jobs in front of the nearby row.
 * The loading flag is set by loadPage and cleared by setJobsData, so no second request starts
 * while one is outstanding.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.FamousCompanyAdapter;
import com.obdatix.customer.jobs.famouscompany.contract.CompanyJobsContract;
import com.obdatix.customer.jobs.famouscompany.entity.AreaEntity;
import com.obdatix.customer.jobs.famouscompany.entity.AreaJobEntity;
import com.obdatix.customer.jobs.famouscompany.entity.JobsAndResourceEntity;
import com.obdatix.customer.jobs.famouscompany.presenter.CompanyAreaPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * A business district's famous-company jobs. Extras: companyAreaId, tipIdentification (1: the
 * district has jobs of its own, else the jobs around it are listed) and locationName (the title).
 * The first page also shows the banner resources above the jobs and the nearby districts below
 * them; later pages come as the list is scrolled to its end.
 */
@Route(path = "/jobs/famous_business_district")
public class BusinessDistrictActivity extends AbsBackActivity<CompanyJobsContract.Presenter> implements CompanyJobsContract.View2 {

    /**
     * Sort value sent with every page request; this screen offers no other order.
     */
    private static final int SORT_DEFAULT = 0;
    private static final int PAGE_TYPE_DISTRICT = 2;

    private RecyclerView recyclerView;
    private QtsEmptyView emptyView;
    private FamousCompanyAdapter adapter;
    private final List<AreaJobEntity> rows = new ArrayList<>();
    /** The nearby-districts row, kept last while later pages are added. */
    private AreaJobEntity nearbyRow;

    private int areaId;
    /**
     * Holds the last page number that arrived, so the next request asks for pageNum + 1.
     */
    private int pageNum = 1;
    /**
     * jobCount counts the job rows received since page 1 and totalCount is the server's total.
     * Paging stops once jobCount reaches totalCount, so a total of 0 never requests page 2.
     */
    private int jobCount;
    private int totalCount;
    /**
     * True from a request until its answer; only setJobsData clears it.
     */
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_district;
    }

    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        areaId = RouteParamParser.parse(extras, "companyAreaId", 0);
        int tipIdentification = RouteParamParser.parse(extras, "tipIdentification", 0);
        String locationName = RouteParamParser.parse(extras, "locationName", "");
        // An empty locationName falls back to the generic district title.
        setTitle(TextUtils.isEmpty(locationName) ? getString(R.string.famous_district_title) : locationName);

        new CompanyAreaPresenter(this);
        presenter.setPageType(tipIdentification);

        emptyView = findViewById(R.id.ev_district_empty);
        recyclerView = findViewById(R.id.rv_district_jobs);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FamousCompanyAdapter(rows, tipIdentification, PAGE_TYPE_DISTRICT);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Runs on every scroll step. The three checks allow one request at a time, only
                // while jobs remain, and only when the last adapter position is visible. The
                // adapter count includes the banner and nearby rows, so the check fires when the
                // nearby row at the bottom comes into view.
                if (!loading && jobCount < totalCount
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage(pageNum + 1);
                }
            }
        });
        loadPage(1);
    }

    private void loadPage(int page) {
        loading = true;
        presenter.getPageList(areaId, SORT_DEFAULT, page);
    }

    @Override
    public void setJobsData(JobsAndResourceEntity jobsAndResource) {
        loading = false;
        AreaEntity areaJobs = jobsAndResource.getAreaJobs();
        // A missing area or result list counts as an empty page, so the rest of the method still
        // runs and can show the empty view.
        List<AreaJobEntity> jobs = areaJobs == null || areaJobs.getResults() == null
                ? new ArrayList<AreaJobEntity>() : areaJobs.getResults();
        // A missing or zero page number is read as page 1, which resets the list; for example,
        // pageNum 0 becomes 1.
        int page = areaJobs == null ? 1 : Math.max(1, areaJobs.getPageNum());
        if (page == 1) {
            rows.clear();
            nearbyRow = null;
            jobCount = 0;
            // The banner row, type 1, goes first and is only built when resources came with page
            // 1.
            if (!CollectionUtil.isEmpty(jobsAndResource.getJumpEntitys())) {
                AreaJobEntity resourceRow = new AreaJobEntity();
                resourceRow.setDataType(1);
                resourceRow.setJumps(jobsAndResource.getJumpEntitys());
                rows.add(resourceRow);
            }
            if (!CollectionUtil.isEmpty(jobsAndResource.getDistrictEntity())) {
                nearbyRow = new AreaJobEntity();
                nearbyRow.setDataType(2);
                nearbyRow.setNearbyList(jobsAndResource.getDistrictEntity());
            }
        }
        // The nearby row is taken out before the jobs are appended and put back after them, so it
        // stays below all jobs. For example, rows [banner, a, b, nearby] plus page [c] become
        // [banner, a, b, c, nearby]. With no nearby row this removes nothing.
        rows.remove(nearbyRow);
        rows.addAll(jobs);
        if (nearbyRow != null) {
            rows.add(nearbyRow);
        }
        pageNum = page;
        jobCount += jobs.size();
        // The total is taken from each answer, so a changed server count moves the paging limit.
        totalCount = areaJobs == null ? 0 : areaJobs.getTotalCount();
        adapter.notifyDataSetChanged();
        // Empty means no banner, no jobs and no nearby row; then the list hides and the empty view
        // shows the no-data title.
        boolean empty = rows.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            emptyView.setTitle(getString(R.string.no_data));
        }
    }
}

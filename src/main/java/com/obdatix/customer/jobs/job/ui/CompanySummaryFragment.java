/*
 * Fills the summary tab of a company page from a CompanySummaryEntity that is passed in as JSON in
 * the fragment's arguments. onCreateView parses it back, sets the introduction and address, and
 * lists the photos in a horizontal row that is hidden when there are none. It also sets a line
 * with the job and practice counts that opens /jobs/job_and_intern for the company's id.
 * getScrollableView hands the scroll view to the scrollable layout that hosts the tab.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.view.scrollablelayout.helper.ScrollableContainer;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.CompanyPhotoAdapter;
import com.obdatix.customer.jobs.job.entity.CompanySummaryEntity;
import com.obdatix.lib.base.BaseFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * The summary tab of a company's home page: introduction, address, photos, and the entry to the
 * company's jobs and practices.
 */
public class CompanySummaryFragment extends BaseFragment implements ScrollableContainer {

    /**
     * Set in onCreateView, so getScrollableView returns null until the view has been created.
     */
    private View scrollView;

    /**
     * @param applySourceType where the company page was opened from; the tab does not show it
     */
    public static CompanySummaryFragment newInstance(CompanySummaryEntity summaryEntity, String applySourceType) {
        CompanySummaryFragment fragment = new CompanySummaryFragment();
        Bundle bundle = new Bundle();
        // The entity travels as a JSON string in the arguments bundle, which survives fragment
        // recreation, and it is rebuilt with Gson every time the view is created.
        bundle.putString("summary", new Gson().toJson(summaryEntity));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_company_summary, container, false);
        scrollView = rootView.findViewById(R.id.sv_summary);
        // Relies on newInstance having set the arguments with a summary string.
        final CompanySummaryEntity summary = new Gson().fromJson(getArguments().getString("summary"), CompanySummaryEntity.class);

        ((TextView) rootView.findViewById(R.id.tv_summary_intro)).setText(StringUtil.getNoNullString(summary.introduction));
        ((TextView) rootView.findViewById(R.id.tv_summary_address)).setText(StringUtil.getNoNullString(summary.address));

        View photosLayout = rootView.findViewById(R.id.ll_summary_photos);
        RecyclerView photosRecycler = rootView.findViewById(R.id.rv_summary_photos);
        photosRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        photosRecycler.setAdapter(new CompanyPhotoAdapter(getContext(), summary.photos));
        // The photo row is hidden when photos is null or empty, though the adapter is still given
        // the same list.
        photosLayout.setVisibility(CollectionUtil.isEmpty(summary.photos) ? View.GONE : View.VISIBLE);

        TextView jobsView = rootView.findViewById(R.id.tv_summary_jobs);
        // Both counts are formatted into company_summary_jobs, jobs first and practices second.
        jobsView.setText(getString(R.string.company_summary_jobs, summary.partJobCount, summary.practiceCount));
        jobsView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // Opens CompanyJobAndInternActivity's route, with the summary's companyId as that
            // screen's companyId extra.
            RouteBuilder.newInstance("/jobs/job_and_intern")
                    .withLong("companyId", summary.companyId)
                    .navigation(getContext());
        });
        return rootView;
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }
}

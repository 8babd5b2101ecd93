/*
 * Shows a company's part-time jobs as a RecyclerView list, one item_normal_job row per entry, and
 * opens the /jobs/workdetail route when a row is tapped. The adapter keeps the list it was given
 * and reads it both when binding and when a row is clicked. getItemCount treats a null list as
 * empty.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.List;

public class CompanyJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CompanyDetailEntity.PartJobResult> jobs;

    public CompanyJobAdapter(List<CompanyDetailEntity.PartJobResult> jobs) {

        this.jobs = jobs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompanyJobViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normal_job, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the base adapter, which returns 0 for every position, so all rows share one
        // view type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CompanyJobViewHolder viewHolder = (CompanyJobViewHolder) holder;
        viewHolder.titleView.setText(jobs.get(position).getTitle());
        viewHolder.priceView.setText(jobs.get(position).getSalary());
        viewHolder.timeView.setText(jobs.get(position).getJobDate());
        // Location text is the address, a slash, then the distance, with each part passed through
        // StringUtil.getNoNullString first.
        viewHolder.locationView.setText(StringUtil.getNoNullString(jobs.get(position).getAddressDetail()) + "/" + StringUtil.getNoNullString(jobs.get(position).getDistance()));
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // The click reads jobs at the position captured when the row was bound, and the
                // job id must parse as a long or parseLong throws.
                RouteBuilder.newInstance("/jobs/workdetail")
                        .withLong("partJobId", Long.parseLong(jobs.get(position).getPartJobId()))
                        .navigation();
            }
        });
    }

    @Override
    public int getItemCount() {
        return jobs != null ? jobs.size() : 0;
    }
}

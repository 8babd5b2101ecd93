/*
 * Supplies the company job list as one linear section of a vlayout DelegateAdapter, one
 * job_famous_recycler_item row per entry, with a tap opening the /jobs/workdetail route for that
 * job. onCreateLayoutHelper decides how the section is laid out. Rows are created and bound
 * through the usual RecyclerView callbacks on the list given to the constructor.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.List;

public class FamousJobDelegateAdapter extends DelegateAdapter.Adapter {
    /**
     * Created from the first parent's context and reused for later rows.
     */
    private LayoutInflater inflater;
    private List<CompanyDetailEntity.PartJobResult> jobs;

    public FamousJobDelegateAdapter(List<CompanyDetailEntity.PartJobResult> jobs) {
        this.jobs = jobs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.job_famous_recycler_item, parent, false);
        return new JobFamousViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof JobFamousViewHolder) {
            final JobFamousViewHolder viewHolder = (JobFamousViewHolder) holder;
            // The entry is captured as a final local, so a click uses the job bound here even if
            // the list later shifts.
            final CompanyDetailEntity.PartJobResult partJobResult = jobs.get(position);
            viewHolder.titleView.setText(StringUtil.getNoNullString(partJobResult.getTitle()));
            viewHolder.timeView.setText(StringUtil.getNoNullString(partJobResult.getJobDate()));
            // With a distance, the text is the address, a slash, then the distance; with a null or
            // empty distance, it is the address alone.
            if (TextUtils.isEmpty(partJobResult.getDistance())) {
                viewHolder.locationView.setText(StringUtil.getNoNullString(partJobResult.getAddressDetail()));
            } else {
                viewHolder.locationView.setText(StringUtil.getNoNullString(partJobResult.getAddressDetail()) + "/" + StringUtil.getNoNullString(partJobResult.getDistance()));
            }
            viewHolder.moneyView.setText(StringUtil.getNoNullString(partJobResult.getSalary()));
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // The job id goes as a string extra, and navigation is given the row's
                    // context.
                    RouteBuilder.newInstance("/jobs/workdetail")
                            .withString("partJobId", partJobResult.getPartJobId()).navigation(viewHolder.itemView.getContext());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return jobs == null ? 0 : jobs.size();
    }

    /**
     * 对应的代理的帮助类
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A fresh LinearLayoutHelper stacks this adapter's rows one under another within the
        // delegate layout.
        return new LinearLayoutHelper();
    }

    /**
     * Caches the row's text views and its clickable root, each looked up once per inflated view.
     */
    private class JobFamousViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView moneyView;
        TextView timeView;
        TextView locationView;
        View rootView;

        JobFamousViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_job_famous_title);
            moneyView = (TextView) view.findViewById(R.id.tv_job_famous_money);
            timeView = (TextView) view.findViewById(R.id.tv_job_famous_time);
            locationView = (TextView) view.findViewById(R.id.tv_job_famous_location);
            rootView = view.findViewById(R.id.layRoot);
        }
    }
}

/*
 * Lists recommended part-time jobs in a plain RecyclerView, one row per entry with title, salary,
 * date and a "building/distance" location. A tap records the click and routes to the job detail
 * screen with the entry's partJobId. A null list shows no rows.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.List;

public class NormalJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<RecommendWorkEntity> jobs;

    public NormalJobAdapter(List<RecommendWorkEntity> jobs) {
        this.jobs = jobs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalJobViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normal_job,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NormalJobViewHolder normalJobViewHolder = (NormalJobViewHolder) holder;
        normalJobViewHolder.title.setText(jobs.get(position).title);
        normalJobViewHolder.price.setText(jobs.get(position).salary);
        normalJobViewHolder.time.setText(jobs.get(position).jobDate);
        // Both parts go through StringUtil.getNoNullString before being joined with a slash, so
        // the row reads as "building/distance".
        normalJobViewHolder.location.setText(StringUtil.getNoNullString(jobs.get(position).addressBuilding) + "/" + StringUtil.getNoNullString(jobs.get(position).distance));

        normalJobViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // navigation() is called without a context here, and the partJobId is read from
                // the list at the position captured when the row was bound.
                RouteBuilder.newInstance("/jobs/workdetail").withLong("partJobId",jobs.get(position).partJobId).navigation();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows nothing instead of failing.
        return jobs != null ? jobs.size():0;
    }
    class NormalJobViewHolder extends RecyclerView.ViewHolder{
        TextView title, price, location, time;
        LinearLayout rootView;
        public NormalJobViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_job_name);
            price = itemView.findViewById(R.id.tv_job_price);
            time = itemView.findViewById(R.id.tv_job_time);
            location = itemView.findViewById(R.id.tv_job_location);
            rootView = itemView.findViewById(R.id.lay_root);
        }
    }
}

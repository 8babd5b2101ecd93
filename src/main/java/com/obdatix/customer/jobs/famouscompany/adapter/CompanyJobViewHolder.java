/*
 * Holds the views of one item_normal_job row so CompanyJobAdapter can fill them without looking
 * them up again.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

class CompanyJobViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView priceView;
    TextView timeView;
    TextView locationView;
    LinearLayout rootLayout;

    /**
     * Looks up each child once by id; the casts require a TextView behind each text id and a
     * LinearLayout behind lay_root.
     */
    public CompanyJobViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_job_name);
        priceView = (TextView) itemView.findViewById(R.id.tv_job_price);
        timeView = (TextView) itemView.findViewById(R.id.tv_job_time);
        locationView = (TextView) itemView.findViewById(R.id.tv_job_location);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.lay_root);
    }
}

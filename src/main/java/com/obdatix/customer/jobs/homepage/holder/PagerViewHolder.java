package com.obdatix.customer.jobs.homepage.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one banner or pager page; adapters find their views in itemView.
 */
public class PagerViewHolder extends RecyclerView.ViewHolder {

    public PagerViewHolder(View itemView) {
        super(itemView);
    }
}

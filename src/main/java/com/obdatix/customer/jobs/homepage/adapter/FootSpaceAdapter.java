/*
 * Adds a single static spacer row, inflated from a fixed layout, to a vlayout DelegateAdapter
 * chain. It carries no data, so binding does nothing and the row looks the same every time.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.customer.jobs.R;

public class FootSpaceAdapter extends DelegateAdapter.Adapter {
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FootSpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_foot_space, parent, false));
    }

    /**
     * Nothing to bind, because the inflated layout has no changing content.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        // A view type of its own, different from the 3 that the other blocks here return, so these
        // holders are not reused for their rows.
        return 1003;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private static class FootSpaceViewHolder extends RecyclerView.ViewHolder {
        public FootSpaceViewHolder(View itemView) {
            super(itemView);
        }
    }
}

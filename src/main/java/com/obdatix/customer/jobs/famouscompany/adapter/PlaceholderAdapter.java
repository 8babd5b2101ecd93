/*
 * Adds one blank row to a vlayout page, holding an empty View with no data or clicks. It reserves
 * a slot in the layout.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.lib.base.BaseActivity;

/**
 * 用于留占位
 */

public class PlaceholderAdapter extends DelegateAdapter.Adapter {

    /**
     * The activity passed in is not kept or used.
     */
    public PlaceholderAdapter(BaseActivity mContext) {

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous holder around a new empty View; the view gets no layout params or content
        // here.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the data.
        return 1;
    }
}

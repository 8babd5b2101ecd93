package com.obdatix.customer.jobs.job.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over dataList (never null). Subclasses create and fill the holders.
 */
public abstract class BaseListAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<E> dataList = new ArrayList<>();

    /**
     * Shows the list instead of the current data.
     */
    public void updateDataSet(List<E> list) {
        dataList = list == null ? new ArrayList<E>() : list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}

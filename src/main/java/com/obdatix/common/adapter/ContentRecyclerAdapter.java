/*
 * Forwards each of RecyclerView.Adapter's four hooks (create, bind, view type, count) to an
 * abstract content method. Subclasses implement those instead, and positions and view types pass
 * through unchanged.
 */
package com.obdatix.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter whose subclass supplies only its content rows.
 */
public abstract class ContentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getContentItemType(int position);

    /**
     * Whatever this returns is the full item count; the class adds no header or footer rows.
     */
    public abstract int getContentItemCount();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindContentViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getContentItemType(position);
    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }
}

/*
 * Adds at most one footer row to a vlayout DelegateAdapter list. getItemCount turns the end flag
 * into 1 or 0 rows, so the row exists only after setEnd(true). The row is a plain TextView built
 * in code, with no layout file.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.common.util.DensityUtil;

/**
 * The footer of a paged list: a "没有更多了" row once the last page is in, nothing before.
 */
public class EndAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private boolean end;

    /**
     * notifyDataSetChanged makes the list pick up the change between zero and one row.
     */
    public void setEnd(boolean end) {
        this.end = end;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Full width, and a height of 44 dp converted to pixels for the device.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(parent.getContext(), 44)));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#9c9c9c"));
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText("没有更多了");
    }

    @Override
    public int getItemCount() {
        return end ? 1 : 0;
    }
}

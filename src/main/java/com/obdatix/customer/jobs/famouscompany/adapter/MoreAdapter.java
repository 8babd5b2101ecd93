/*
 * Adds one "more" row to a vlayout page; tapping it goes through the shared MoreClickListener,
 * which records the click and then calls openMore to start JobMoreActivity with the view's
 * context.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.ui.JobMoreActivity;

/**
 * “更多”入口的适配器
 */

public class MoreAdapter extends DelegateAdapter.Adapter {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }


    /**
     * The row needs only its inflated layout, so the holder keeps no view references.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.famous_item_more, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //点击进入更多
        holder.itemView.setOnClickListener(MoreClickListener.INSTANCE);
    }

    /**
     * Reached from MoreClickListener after the click has been tracked.
     */
    final static void openMore(View v){
        JobMoreActivity.startActivity(v.getContext());
    }

    @Override
    public int getItemCount() {
        //只有一个
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 6 marks this row's view type.
        return 6;
    }
}

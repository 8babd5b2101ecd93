/*
 * Supplies job rows to the ContentRecyclerAdapter base with one content item type and a count
 * taken from workList. Holders inflate the job item layout and look up five text views. The bind
 * step writes no data into those views, so rows show what the layout itself defines.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.adapter.ContentRecyclerAdapter;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkEntity;

import java.util.ArrayList;
import java.util.List;

public class WorkRecyclerAdapter extends ContentRecyclerAdapter {
    /**
     * The empty list is replaced by the constructor argument, which is kept by reference.
     */
    private List<WorkEntity> workList = new ArrayList<>();

    private final static int CONTENT_TYPE = 0;
    private final static int FOOTER_TYPE = 1;

    public WorkRecyclerAdapter(List<WorkEntity> workList) {
        this.workList = workList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new WorkRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jianzhi_item, parent, false));
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getContentItemType(int position) {
        // Every content row uses the same type, so any holder can be reused for any position.
        return CONTENT_TYPE;
    }

    @Override
    public int getContentItemCount() {
        // Follows the size of the list passed in, so adding to that list changes the count once
        // the adapter is refreshed.
        return workList.size();
    }

    static class WorkRecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TextView moneyView;

        TextView tagView;

        TextView timeView;

        TextView localView;

        /**
         * Views are looked up once, when the holder is created, rather than on each bind.
         */
        public WorkRecyclerViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_local_item_title);
            moneyView = (TextView) itemView.findViewById(R.id.tv_local_item_money);
            tagView = (TextView) itemView.findViewById(R.id.tv_local_item_tag);
            timeView = (TextView) itemView.findViewById(R.id.tv_local_item_time);
            localView = (TextView) itemView.findViewById(R.id.tv_local_item_local);
        }
    }

}

/*
 * Binds each AtHomeTitleBean to one row that shows its title and content text. The holder looks up
 * both TextViews once, when it is created. On each bind, render copies the bean's two strings into
 * them. The row count comes from the base class's dataList, and a SingleLayoutHelper lays out the
 * block.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.common.adapter.BaseDelegateAdapter;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.AtHomeTitleBean;

public class AtHomeTitleAdapter extends BaseDelegateAdapter<AtHomeTitleBean> {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public AtHomeTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AtHomeTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_home_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof AtHomeTitleViewHolder) {
            ((AtHomeTitleViewHolder) holder).render(dataList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports view type 1, so each row reuses the same holder kind.
        return 1;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class AtHomeTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView contentText;

        public AtHomeTitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            contentText = itemView.findViewById(R.id.content);
        }

        /**
         * Expects a non-null bean. Both fields are always written, so text from a recycled row is
         * replaced even when the new values are empty.
         */
        public void render(AtHomeTitleBean bean) {
            titleText.setText(bean.getTitle());
            contentText.setText(bean.getContent());
        }
    }
}

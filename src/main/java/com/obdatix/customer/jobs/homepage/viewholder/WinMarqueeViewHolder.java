/*
 * Holds the row's marquee view, looked up once when the holder is created, so binding code reaches
 * it directly.
 */
package com.obdatix.customer.jobs.homepage.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.component.SingleMarqueeView;

/**
 * Row of the winners' marquee (home_item_win_marquee).
 */
public class WinMarqueeViewHolder extends RecyclerView.ViewHolder {

    public SingleMarqueeView marqueeView;

    public WinMarqueeViewHolder(View itemView) {
        super(itemView);
        marqueeView = itemView.findViewById(R.id.mq_win);
    }
}

/*
 * Click listener for the marquee row. It logs the click with ClickTracker, then calls
 * WinMarqueeDelegateAdapter.handleMarqueeClick, which reports the event and opens the rolling
 * data's web page.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class WinMarqueeClickListener implements View.OnClickListener {
    private final WinMarqueeDelegateAdapter owner;
    private final RecyclerView.ViewHolder holder;

    WinMarqueeClickListener(WinMarqueeDelegateAdapter owner, RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        owner.handleMarqueeClick(holder, view);
    }
}

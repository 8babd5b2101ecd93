/*
 * Forwards a click on the entrance block's left tile to its EntranceViewHolder. It records the
 * click with ClickTracker before the holder's own jump and tracking logic runs.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * Holds the holder it was created for, so the click reaches that holder's current bound data.
 */
final class EntranceLeftClickListener implements View.OnClickListener {
    private final HeadEntranceAdapter.EntranceViewHolder holder;
    EntranceLeftClickListener(HeadEntranceAdapter.EntranceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        holder.onLeftClick(view);
    }
}

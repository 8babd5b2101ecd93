/*
 * Forwards a click on the entrance block's lower right tile to its EntranceViewHolder. It records
 * the click with ClickTracker first, then calls onRightBottomClick on the holder.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class EntranceRightBottomClickListener implements View.OnClickListener {
    private final HeadEntranceAdapter.EntranceViewHolder holder;
    EntranceRightBottomClickListener(HeadEntranceAdapter.EntranceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        holder.onRightBottomClick(view);
    }
}

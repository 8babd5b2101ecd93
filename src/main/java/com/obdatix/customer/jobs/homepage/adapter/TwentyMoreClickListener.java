/*
 * Forwards a click on a trailing Twenty list entry to TwentyListAdapter.onMoreClick once the click
 * tracker has recorded it; it holds no entity, because onMoreClick routes to the adapter's
 * moreEntity.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class TwentyMoreClickListener implements View.OnClickListener {
    private final TwentySectionAdapter.TwentyListAdapter adapter;
    private final TwentySectionAdapter.TwentyViewHolder holder;
    private final int position;

    TwentyMoreClickListener(TwentySectionAdapter.TwentyListAdapter adapter, TwentySectionAdapter.TwentyViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        adapter.onMoreClick(holder, position, v);
    }
}

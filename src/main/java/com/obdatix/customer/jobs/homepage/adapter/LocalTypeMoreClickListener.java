/*
 * Forwards a click on the simple card's more link to LocalTypeAdapter.onSimpleMoreClick after
 * ClickTracker records it, passing the holder whose moreView context is used for routing.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class LocalTypeMoreClickListener implements View.OnClickListener {
    private final LocalTypeAdapter.SimpleLocalTypeViewHolder holder;
    private final LocalTypeAdapter adapter;

    LocalTypeMoreClickListener(LocalTypeAdapter adapter, LocalTypeAdapter.SimpleLocalTypeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        adapter.onSimpleMoreClick(holder,v);
    }
}

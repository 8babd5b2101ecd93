/*
 * Forwards a click on the full card's change control to LocalTypeAdapter.onChangeClick after
 * ClickTracker records it, passing the holder whose layout manager and list get scrolled.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class LocalTypeChangeClickListener implements View.OnClickListener {
    private final LocalTypeAdapter.LocalTypeViewHolder holder;
    private final LocalTypeAdapter adapter;
    LocalTypeChangeClickListener(LocalTypeAdapter adapter, LocalTypeAdapter.LocalTypeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        adapter.onChangeClick(holder,v);
    }
}

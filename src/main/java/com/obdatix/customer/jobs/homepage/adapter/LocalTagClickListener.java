/*
 * Forwards a tag card click to the holder it was created for, after ClickTracker records the
 * click, so the holder's current entity and position decide where the click goes.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class LocalTagClickListener implements View.OnClickListener {
    private final LocalTagAdapter.LocalTagViewHolder holder;

    LocalTagClickListener(LocalTagAdapter.LocalTagViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        holder.onItemClick(v);
    }
}

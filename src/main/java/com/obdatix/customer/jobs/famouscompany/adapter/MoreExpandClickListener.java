/*
 * Click listener for a company group's "more" bar: it records the click, then asks the holder it
 * was given to toggle the grid between eight cells and the full list.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class MoreExpandClickListener implements View.OnClickListener {

    /**
     * The group holder whose expanded state and inner adapter this listener toggles.
     */
    private final CompanyStarAdapter.CompanyGroupViewHolder holder;

    MoreExpandClickListener(CompanyStarAdapter.CompanyGroupViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        holder.onMoreClick(v);
    }
}

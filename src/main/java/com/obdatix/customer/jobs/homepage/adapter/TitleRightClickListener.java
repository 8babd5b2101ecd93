/*
 * Forwards a click on a title row's change button to HomeTitleAdapter.onChangeClick, which moves
 * the job grid to its next page. ClickTracker records the click first.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class TitleRightClickListener implements View.OnClickListener {
    private final HomeTitleAdapter homeAdapter;
    private final ParentLayoutAdapter.ParentViewHolder holder;
    TitleRightClickListener(HomeTitleAdapter homeAdapter, ParentLayoutAdapter.ParentViewHolder holder) {
        this.homeAdapter = homeAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        homeAdapter.onChangeClick(holder, view);
    }
}

/*
 * Click listener for the more view of a change/more row. It logs the click with ClickTracker, then
 * calls TitleDelegateAdapter.handleJumpClick, which opens the title item's jump resource.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.obdatix.customer.jobs.homepage.viewholder.ChangeMoreViewHolder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class JumpClickListener implements View.OnClickListener {
    private final TitleDelegateAdapter owner;
    private final ChangeMoreViewHolder holder;

    JumpClickListener(TitleDelegateAdapter owner, ChangeMoreViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        owner.handleJumpClick(holder, view);
    }
}

/*
 * Click listener for the change view of a change/more row. It logs the click with ClickTracker,
 * then passes the holder and view to TitleDelegateAdapter.handleChangeClick, which moves to the
 * next page of resources.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.obdatix.customer.jobs.homepage.viewholder.ChangeMoreViewHolder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class ChangeMoreClickListener implements View.OnClickListener {
    private final TitleDelegateAdapter owner;
    private final ChangeMoreViewHolder holder;

    ChangeMoreClickListener(TitleDelegateAdapter owner, ChangeMoreViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        owner.handleChangeClick(holder, view);
    }
}

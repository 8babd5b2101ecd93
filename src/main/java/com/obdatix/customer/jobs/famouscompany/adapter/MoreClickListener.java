/*
 * Single shared click listener for the "more" row: it records the click, then calls
 * MoreAdapter.openMore.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class MoreClickListener implements View.OnClickListener {

    /**
     * The listener keeps no state, so one instance is reused, and the private constructor stops
     * any others from being made.
     */
    final static View.OnClickListener INSTANCE = new MoreClickListener();

    private MoreClickListener() {
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        MoreAdapter.openMore(v);
    }
}

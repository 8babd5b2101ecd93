/*
 * Forwards a guide page click to VGuidePagerAdapter.onItemClick. It passes the page position and
 * JumpEntity that were captured when the listener was built, after ClickTracker has recorded the
 * click.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class GuidePagerClickListener implements View.OnClickListener {
    private final JumpEntity entity;
    private final int position;
    private final VGuidePagerAdapter pagerAdapter;
    /**
     * Position and entity are fixed at construction, so a rebound page needs a new listener to
     * report new values.
     */
    GuidePagerClickListener(VGuidePagerAdapter pagerAdapter, int position, JumpEntity entity) {
        this.pagerAdapter = pagerAdapter;
        this.position = position;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        pagerAdapter.onItemClick(position, entity, view);
    }
}

/*
 * Handles a click on one job row: it keeps the zero-based position and entity captured at bind
 * time, records the raw click with ClickTracker, then hands off to LocalJobAdapter.onItemClick for
 * reporting and navigation.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class LocalJobClickListener2 implements View.OnClickListener {
    private final int position;
    private final LocalJobAdapter adapter;
    private final JumpEntity jumpEntity;

    LocalJobClickListener2(LocalJobAdapter adapter, int position, JumpEntity jumpEntity) {
        this.adapter = adapter;
        this.position = position;
        this.jumpEntity = jumpEntity;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        adapter.onItemClick(position,jumpEntity,v);
    }
}

/*
 * A click listener that records the tap with ClickTracker, then hands the position and entity
 * captured at bind time to LocalTitleAdapter.onItemClick, which does the reporting and routing.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class LocalTitleClickListener implements View.OnClickListener {
    private final LocalTitleAdapter adapter;
    private final int position;
    private final JumpEntity entity;

    LocalTitleClickListener(LocalTitleAdapter adapter, int position, JumpEntity entity) {
        this.adapter = adapter;
        this.position = position;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        adapter.onItemClick(position, entity, v);
    }
}

/*
 * Each click is recorded with the click tracker. The jump data, position and clicked view are then
 * passed to the given LocalJobAdapter's openJob, with the data and position fixed when the
 * listener is created.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class TaskClickListener implements View.OnClickListener {

    private final LocalJobAdapter adapter;
    private final JumpEntity data;
    private final int position;

    TaskClickListener(LocalJobAdapter adapter, JumpEntity data, int position) {
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        adapter.openJob(data, position, view);
    }
}

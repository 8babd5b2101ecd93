/*
 * A click listener for the play title's "more" view: it records the tap with ClickTracker, then
 * passes the entity captured at bind time to the holder's onEntryClick for tracking and routing.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class PlayTitleClickListener implements View.OnClickListener {
    private final HomePlayTitleAdapter.PlayTitleViewHolder holder;
    private final JumpEntity data;

    PlayTitleClickListener(HomePlayTitleAdapter.PlayTitleViewHolder holder, JumpEntity data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        holder.onEntryClick(data, v);
    }
}

/*
 * Click listener for the right cell of a two-cell play content row. It logs the click with
 * ClickTracker. It then passes the entity and tracking position captured when the cell was bound
 * to the holder's onRightClick, which opens the entity and reports the click.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class RightPlayClickListener implements View.OnClickListener {
    private final PlayContentDelegateAdapter.PlayContentViewHolder owner;
    private final JumpEntity entity;
    private final TrackPositionIdEntity trackPositionIdEntity;

    RightPlayClickListener(PlayContentDelegateAdapter.PlayContentViewHolder owner, JumpEntity entity, TrackPositionIdEntity trackPositionIdEntity) {
        this.owner = owner;
        this.entity = entity;
        this.trackPositionIdEntity = trackPositionIdEntity;
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        owner.onRightClick(entity, trackPositionIdEntity, view);
    }
}

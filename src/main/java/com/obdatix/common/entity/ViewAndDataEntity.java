package com.obdatix.common.entity;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;

/**
 * A view registered for exposure tracking: where it sits (position ids), the entity it shows, and
 * whether it was visible at the last check, so an exposure is reported once per appearance.
 */
public class ViewAndDataEntity {

    public TrackPositionIdEntity mPositionIdEntity;
    /**
     * Third-level position id, e.g. the item's index in its list.
     */
    public long mPositionThi;
    public View view;
    public JumpEntity jumpEntity;
    public boolean isShow;

    public ViewAndDataEntity(TrackPositionIdEntity positionIdEntity, long positionThi, View view, JumpEntity jumpEntity) {
        this.mPositionIdEntity = positionIdEntity;
        this.mPositionThi = positionThi;
        this.view = view;
        this.jumpEntity = jumpEntity;
    }
}

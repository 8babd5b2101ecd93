/*
 * Holds two long position ids; @Keep makes code shrinking leave the class and its fields intact.
 */
package com.obdatix.common.entity;

import android.support.annotation.Keep;

@Keep
public class TrackPositionIdEntity {
    public long positionFir;
    public long positionSec;

    public TrackPositionIdEntity(long positionFir, long positionSec) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
    }
}

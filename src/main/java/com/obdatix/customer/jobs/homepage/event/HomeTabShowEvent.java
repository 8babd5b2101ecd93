/*
 * Defines a serializable tagged event for the event bus that carries one flag. The tag is a
 * constant, so every instance is routed the same way whatever the flag holds.
 */
package com.obdatix.customer.jobs.homepage.event;

import com.quanovan.qeventbus.EventBus;

import java.io.Serializable;

public class HomeTabShowEvent implements EventBus.TaggedEvent, Serializable {
    private boolean mIsLocationShow;

    public HomeTabShowEvent(boolean isLocationShow) {
        this.mIsLocationShow = isLocationShow;
    }

    public boolean isLocationShow() {
        return mIsLocationShow;
    }

    /**
     * Though named like the getter, this overload sets the flag, so an event can be changed after
     * it is built.
     */
    public void isLocationShow(boolean isLocationShow) {
        mIsLocationShow = isLocationShow;
    }

    @Override
    public int getTag() {
        // Always 2, whatever the flag holds.
        return 2;
    }
}

/*
 * Defines a serializable tagged event for the event bus that carries a single public flag set in
 * the constructor.
 */
package com.obdatix.customer.jobs.homepage.event;

import com.quanovan.qeventbus.EventBus;

import java.io.Serializable;

public class NewPeopleTabShowEvent implements EventBus.TaggedEvent, Serializable {
    public boolean mNewPeopleShow;

    public NewPeopleTabShowEvent(boolean mNewPeopleShow) {
        this.mNewPeopleShow = mNewPeopleShow;
    }



    @Override
    public int getTag() {
        // Always 4, whatever the flag holds.
        return 4;
    }
}

package com.obdatix.customer.jobs.homepage.event;

import com.quanovan.qeventbus.EventBus;

/**
 * Asks the new-user page to scroll to its red packet section ("继续赚钱" in the red packet popup).
 */
public class NewPackageScrollEvent implements EventBus.TaggedEvent {

    private final int position;

    public NewPackageScrollEvent(int position) {
        this.position = position;
    }

    /** The section to scroll to. */
    public int getPosition() {
        return position;
    }

    @Override
    public int getTag() {
        return 6;
    }
}

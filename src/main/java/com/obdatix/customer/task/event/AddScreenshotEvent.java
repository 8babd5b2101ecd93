package com.obdatix.customer.task.event;

import com.quanovan.qeventbus.EventBus;

/**
 * The user wants to add the screenshot of the step at this adapter position.
 */
public class AddScreenshotEvent implements EventBus.TaggedEvent {

    public final int position;

    public AddScreenshotEvent(int position) {
        this.position = position;
    }

    @Override
    public int getTag() {
        return 4;
    }
}

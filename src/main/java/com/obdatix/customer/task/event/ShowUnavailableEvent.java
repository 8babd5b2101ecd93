package com.obdatix.customer.task.event;

import com.quanovan.qeventbus.EventBus;

/**
 * The user touched a step of a task that is not claimed or already closed.
 */
public class ShowUnavailableEvent implements EventBus.TaggedEvent {

    @Override
    public int getTag() {
        return 5;
    }
}

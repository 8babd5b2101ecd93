package com.obdatix.customer.jobs.job.event;

import com.quanovan.qeventbus.EventBus;

/**
 * Posted when the reward address of an experience trial was sent (success true).
 */
public class ApplyAddressEvent implements EventBus.TaggedEvent {

    private final boolean success;

    public ApplyAddressEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public int getTag() {
        return 80;
    }
}

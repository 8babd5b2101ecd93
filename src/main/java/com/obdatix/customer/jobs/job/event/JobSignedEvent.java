package com.obdatix.customer.jobs.job.event;

import com.quanovan.qeventbus.EventBus;

/**
 * Posted when an application sent with the completed resume form went through.
 */
public class JobSignedEvent implements EventBus.TaggedEvent {

    @Override
    public int getTag() {
        return 71;
    }
}

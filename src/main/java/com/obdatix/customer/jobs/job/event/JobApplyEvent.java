package com.obdatix.customer.jobs.job.event;

import com.quanovan.qeventbus.EventBus;

/**
 * Posted when an application from a job's detail page went through.
 */
public class JobApplyEvent implements EventBus.TaggedEvent {

    @Override
    public int getTag() {
        return 70;
    }
}

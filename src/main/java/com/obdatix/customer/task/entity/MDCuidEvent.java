/*
 * An event carrying a cuid string, posted on the event bus under the fixed tag 3.
 */
package com.obdatix.customer.task.entity;

import com.quanovan.qeventbus.EventBus;

public class MDCuidEvent implements EventBus.TaggedEvent {
    public MDCuidEvent(String cuid) {
        this.cuid = cuid;
    }


    public String cuid;

    @Override
    public int getTag() {
        return 3;
    }
}

package com.obdatix.common.event;

import com.quanovan.qeventbus.EventBus;

/**
 * Posted when the server says the session is no longer valid (code 4004); the application then
 * signs the user out.
 */
public class LoginInvalidEvent implements EventBus.TaggedEvent {

    @Override
    public int getTag() {
        return 1;
    }
}

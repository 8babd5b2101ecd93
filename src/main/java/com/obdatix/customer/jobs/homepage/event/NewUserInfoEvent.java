/*
 * Defines a serializable tagged event for the event bus that carries a new-user info object from
 * NewPeopleResourceEntity.
 */
package com.obdatix.customer.jobs.homepage.event;

import com.obdatix.common.entity.NewPeopleResourceEntity;
import com.quanovan.qeventbus.EventBus;

import java.io.Serializable;

public class NewUserInfoEvent implements EventBus.TaggedEvent, Serializable {
    public NewPeopleResourceEntity.NewUserInfo userInfo;


    public NewUserInfoEvent(NewPeopleResourceEntity.NewUserInfo info){
        // The reference is stored as given, and nothing here checks for null.
        this.userInfo=info;
    }
    @Override
    public int getTag() {
        return 5;
    }
}

package com.obdatix.watermelon.customer.homepage.newpeople.entity;

/**
 * Whether the new user's red packets are open (activityCenter/new/user/red/check/status).
 */
public class NewUserRedStatus {

    public boolean newUser;
    /** Steps whose red packet can be received now. */
    public int receivable;
}

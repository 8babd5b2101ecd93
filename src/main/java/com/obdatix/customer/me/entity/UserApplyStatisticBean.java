package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * The user's part-time job applications: all, in progress, done.
 */
public class UserApplyStatisticBean implements Serializable {
    public int hasApplyCount;
    public int applyOngoingCount;
    public int applySuccessCount;
}

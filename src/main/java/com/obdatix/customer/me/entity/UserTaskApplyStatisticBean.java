package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * The user's claimed tasks: not yet submitted, under review, done.
 */
public class UserTaskApplyStatisticBean implements Serializable {
    public int runningCount;
    public int auditCount;
    public int doneCount;
}

package com.obdatix.customer.task.entity;

/**
 * The outcome of doubling a reward.
 */
public class DoubleRewardEntity {

    public boolean success;
    public String msg;
}

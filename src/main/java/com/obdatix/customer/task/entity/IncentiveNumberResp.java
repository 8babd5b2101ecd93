package com.obdatix.customer.task.entity;

/**
 * How many bonus chances (摸金币) the user has left today.
 */
public class IncentiveNumberResp {

    public int number;
}

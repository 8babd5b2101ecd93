package com.obdatix.customer.task.entity;

/**
 * The bonus drawn with one chance.
 */
public class TaskIncentiveResp {

    public int score;
    public String msg;
}

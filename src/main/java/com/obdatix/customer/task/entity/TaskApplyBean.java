package com.obdatix.customer.task.entity;

/**
 * The claim a task application made.
 */
public class TaskApplyBean {

    public long taskApplyId;
}

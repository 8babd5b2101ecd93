package com.obdatix.customer.task.entity;

/**
 * A tab of the task hall: a class of tasks.
 */
public class TabResp {

    public int foreClassifyId;
    public String name;
}

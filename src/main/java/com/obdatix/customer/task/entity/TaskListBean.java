package com.obdatix.customer.task.entity;

import java.util.List;

/**
 * One page of tasks; isEnd is true on the last page.
 */
public class TaskListBean {

    public List<TaskBean> results;
    public boolean isEnd;
}

package com.obdatix.customer.task.entity;

import java.util.List;

/**
 * One page of the tasks published today.
 */
public class TodaySmallTaskEntity {

    public List<TaskBean> results;
    public boolean isEnd;
}

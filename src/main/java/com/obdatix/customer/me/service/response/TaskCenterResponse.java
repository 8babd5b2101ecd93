package com.obdatix.customer.me.service.response;

import com.obdatix.customer.me.entity.TaskEntity;

import java.util.List;

/**
 * The task center answer read by the ME tab.
 */
public class TaskCenterResponse {
    public List<TaskEntity> everyDayTask;
}

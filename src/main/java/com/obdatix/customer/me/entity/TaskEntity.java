package com.obdatix.customer.me.entity;

/**
 * One of the day's tasks in the task center answer (TaskCenterResponse.everyDayTask). The ME tab
 * only passes the list on; it reads no field of it.
 */
public class TaskEntity {
}

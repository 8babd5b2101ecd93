package com.obdatix.customer.task.entity;

import java.util.List;

/**
 * The task home: its modules and the order they are shown in (2 play, 3 read, 4 question).
 */
public class NewTaskHomeBean {

    public List<Integer> order;
    public TaskModule play;
    public TaskModule read;
    public TaskModule question;

    /**
     * One module of the task home: the platform's own tasks and those of the CPA partner (yyt).
     */
    public static class TaskModule {
        public String title;
        public List<TaskBean> tasks;
        public List<TaskBean> yytTasks;
    }
}

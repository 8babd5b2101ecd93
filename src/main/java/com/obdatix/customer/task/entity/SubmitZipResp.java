package com.obdatix.customer.task.entity;

/**
 * A submission's result together with the recommended tasks loaded beside it.
 */
public class SubmitZipResp {

    public SubmitResultResp submitResult;
    public TaskListBean recommendTasks;

    public SubmitZipResp(SubmitResultResp submitResult, TaskListBean recommendTasks) {
        this.submitResult = submitResult;
        this.recommendTasks = recommendTasks;
    }
}

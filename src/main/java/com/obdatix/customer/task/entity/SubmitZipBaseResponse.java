package com.obdatix.customer.task.entity;

import com.obdatix.disciplehttp.response.BaseResponse;

/**
 * The two answers a submission waits for: the submit and the recommended tasks.
 */
public class SubmitZipBaseResponse {

    public BaseResponse<SubmitResultResp> mSubmitResultBaseResponse;
    public BaseResponse<TaskListBean> mTaskListBeanBaseResponse;
}

/*
 * Holds a TaskApi service for the submit screen. start creates the service, so taskConditionApi
 * stays null until start has run. submit puts the task apply id under taskApplyId and the image
 * URL under condition in a parameter map.
 */
package com.obdatix.customer.task.presenter;

import android.os.Bundle;

import com.obdatix.customer.task.contract.TaskSubmitContract;
import com.obdatix.customer.task.api.TaskApi;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class TaskSubmitPresenter extends BasePresenter<TaskSubmitContract.TaskSubmitView> implements TaskSubmitContract.TaskSubmitPresenter {

    private TaskApi taskConditionApi;

    public TaskSubmitPresenter(TaskSubmitContract.TaskSubmitView view) {
        super(view);
    }

    @Override
    public void start(Bundle bundle) {

        taskConditionApi = HttpServiceFactory.create(TaskApi.class);
    }

    @Override
    public void submit(long taskId, String imgUrl) {
        Map<String,String> params = new HashMap<>();
        params.put("taskApplyId",String.valueOf(taskId));
        params.put("condition",imgUrl);


    }
}

/*
 * Presenter for a complaint-task screen: its private constructor registers it with the view and
 * creates a JobService client, while postComplainTask only allocates an empty parameter map and
 * task does nothing.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.ComplaintTaskContract;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class ComplainPresenter2 implements ComplaintTaskContract.ComplaintTaskPresenter{
    private ComplaintTaskContract.ComplaintTaskView view;
    private JobService jobService;

    /**
     * Private, so instances can be created only from inside this class.
     */
    private ComplainPresenter2(ComplaintTaskContract.ComplaintTaskView view) {
        this.view = view;
        this.view.withPresenter(this);
        jobService = HttpServiceFactory.create(JobService.class);
    }

    @Override
    public void postComplainTask(String name, String phone, String comment, String workIds) {
        Map<String,String> params = new HashMap<>();
    }

    @Override
    public void task() {

    }
}

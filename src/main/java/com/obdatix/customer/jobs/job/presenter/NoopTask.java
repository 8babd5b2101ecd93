/*
 * ExtraPresenter implementation whose task method returns at once without doing anything.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.ExtraContract;

public class NoopTask implements ExtraContract.ExtraPresenter {
    @Override
    public void task() {
        //noop
    }
}

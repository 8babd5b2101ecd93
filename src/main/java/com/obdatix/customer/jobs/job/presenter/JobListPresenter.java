/*
 * Connects a list view to the base presenter; fetchList has an empty body, so calling it loads and
 * shows nothing.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.ListContract;
import com.obdatix.lib.base.mvp.BasePresenter;

public class JobListPresenter  extends BasePresenter<ListContract.ListView2> implements ListContract.ListPresenter {

    public JobListPresenter(ListContract.ListView2 view) {
        super(view);
    }

    @Override
    public void fetchList() {

    }
}

/*
 * Binds the shared work-detail view to the apply behaviour it inherits from JobApplyPresenter, and
 * adds nothing of its own.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.WorkDetailCommonContract;

public class InternPresenter extends JobApplyPresenter<WorkDetailCommonContract.WorkDetailCommonView> implements WorkDetailCommonContract.WorkDetailCommonPresenter {
    public InternPresenter(WorkDetailCommonContract.WorkDetailCommonView mView) {
        super(mView);
    }
}

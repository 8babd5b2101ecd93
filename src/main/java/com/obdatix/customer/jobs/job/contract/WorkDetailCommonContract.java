/*
 * Binds the work-detail base view to WorkDetailCommonPresenter and adds no methods to either base
 * interface.
 */
package com.obdatix.customer.jobs.job.contract;

public class WorkDetailCommonContract {

    public interface WorkDetailCommonView extends WorkDetailBaseContract.WorkDetailBaseView<WorkDetailCommonPresenter> {
    }

    public interface WorkDetailCommonPresenter extends WorkDetailBaseContract.WorkDetailBasePresenter {
    }

}

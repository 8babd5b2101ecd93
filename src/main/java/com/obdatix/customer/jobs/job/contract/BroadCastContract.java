package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.famouscompany.entity.FamousBroadCastEntity;

/**
 * A job detail that also shows a famous company's broadcast.
 */
public class BroadCastContract {

    public interface View2 extends WorkDetailBaseContract.WorkDetailBaseView<Presenter> {

        void setBoradCast(FamousBroadCastEntity broadCast);
    }

    public interface Presenter extends WorkDetailBaseContract.WorkDetailBasePresenter {

        void getBoradCast(String broadCastId);
    }
}

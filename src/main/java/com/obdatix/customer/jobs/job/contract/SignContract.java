package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.SignBean;
import com.obdatix.customer.jobs.job.entity.SignListBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * One tab of the user's sign-ups: paging the list, deleting a sign-up and showing its complaint
 * state.
 */
public class SignContract {

    public interface View extends MvpView<Presenter> {

        void onGetSignJobList(SignListBean signList);

        /**
         * The sign-up at index was deleted.
         */
        void onDeletepartJob(int index);

        /**
         * complainType is the dialog the user asked for, handed back with the state.
         */
        void showComplainDialog(int complainType, ComplainInfoResp complainInfo);

        /**
         * The list could not be loaded.
         */
        void netNull();
    }

    public interface Presenter extends IPresenter {

        /**
         * signType "onGoing", "isOver" or "hadSend" picks the status; timeEnum may be empty.
         */
        void getSignJobList(int pageNum, int pageSize, String signType, String keyWord, String timeEnum);

        void deletepartJob(SignBean signBean, int index);

        void getComplainStatus(int complainType, long partJobApplyId);
    }
}

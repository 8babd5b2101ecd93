package com.obdatix.customer.task.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The news task: claim, finish after reading, give up (TaskNewsDetailFragment, TaskPresenter).
 */
public interface TaskContract {

    interface View2 extends MvpView<Presenter> {

        void receiveSuccess(long taskApplyId);

        /**
         * The user already took part in this task.
         */
        void showReceived();

        void showComplete();
    }

    interface Presenter extends IPresenter {

        void receiveTask(long taskBaseId);

        void completeTask(long taskApplyId, String taskCode, String vipCode);

        void releaseTask(long taskApplyId, String taskCode, String vipCode);
    }
}

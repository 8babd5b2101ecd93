package com.obdatix.customer.task.contract;

import com.obdatix.customer.task.entity.TodaySmallTaskEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The tasks published today (TodayTaskActivity, TodayTaskPresenter).
 */
public interface TodayTaskContract {

    interface View2 extends MvpView<Presenter> {

        void setTaskList(TodaySmallTaskEntity entity);

        /**
         * @param status the ErrorFragment state: 2 failed to load
         */
        void showErrorFrag(int status);
    }

    interface Presenter extends IPresenter {

        void getTaskList(int pageNum, int pageSize);
    }
}

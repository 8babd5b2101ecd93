package com.obdatix.customer.task.contract;

import com.obdatix.customer.task.entity.ZfbRedBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The Alipay red packet task (ZfbRedActivity, ZfbRedPresenter): task() loads the code.
 */
public interface ZfbRedContract {

    interface View2 extends MvpView<Presenter> {

        void onGetZfbRed(ZfbRedBean bean);

        void onTaskFinished();
    }

    interface Presenter extends IPresenter {

        void taskFinish();
    }
}

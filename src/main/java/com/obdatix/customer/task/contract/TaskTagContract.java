package com.obdatix.customer.task.contract;

import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

/**
 * The tasks of one tag (TaskTagListActivity, TaskTagPresenter).
 */
public interface TaskTagContract {

    interface View2 extends MvpView<Presenter> {

        /**
         * @param isEnd true on the last page
         */
        void showTaskList(List<TaskBean> list, boolean isEnd);

        void showNoDataLayout();

        void showNoNetLayout();
    }

    interface Presenter extends IPresenter {

        void queryTaskList(int pageNum, int pageSize, long tagId);
    }
}

package com.obdatix.customer.task.contract;

import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The lists of the user's claimed tasks (SignTaskFragment, SignTaskListPresenter).
 */
public interface SignTaskListContract {

    interface SignTaskListView extends MvpView<SignTaskListPresenter> {

        void showResult(BaseResponse<TaskListBean> response);

        void badNet();
    }

    interface SignTaskListPresenter extends IPresenter {

        /**
         * @param listType 1 to submit, 2 in review, 3 ended
         */
        void getSignTaskListTask(int pageNum, int pageSize, int listType);
    }
}

package com.obdatix.customer.task.contract;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

/**
 * A claimed task's detail with its customer-service, sharing and re-claim actions
 * (SignTaskDetailNewFragment, TaskDetailPresenter2).
 */
public interface CustomerServiceContract {

    interface CustomerServiceView extends MvpView<Presenter> {

        FragmentActivity getActivity();

        void showTaskDetail(TaskDetailBean detail);

        /**
         * @param status the ErrorFragment state: 2 failed to load, 3 no data
         */
        void showErrorFrag(int status);

        void showRecommendTask(TaskListBean recommendTaskList);

        void showTicketList(List<TicketBean> list);

        void showApplyResult(TaskApplyBean data);

        void showLimitDialog(String msg);
    }

    interface Presenter extends IPresenter {

        /**
         * Reads taskBaseId and taskApplyId from the extras and loads the detail.
         */
        void start(Bundle extras);

        void getNetData();

        void jumpToTaskDetail();

        void showShare();

        void contractService();

        void getTicketList(long taskId);

        void jumpToList();

        void jumpToTaskLink();

        void getRecommandTask(long taskId);

        /**
         * ticketId and activityId -1 leave them out.
         */
        void applyTask(long taskId, long ticketId, long activityId);
    }
}

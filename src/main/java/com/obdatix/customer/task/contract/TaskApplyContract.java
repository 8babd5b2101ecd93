/*
 * Links the claim screen with its presenter. The task detail, the ticket list and the claim result
 * each reach the view through their own show method, and showLimitDialog takes a message text.
 * Tickets are asked for separately with getTicketList before a claim names one.
 */
package com.obdatix.customer.task.contract;

import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

/**
 * Claiming a task with a ticket (TaskApplyActivity, TaskApplyPresenter).
 */
public interface TaskApplyContract {

    interface TaskApplyView extends MvpView<TaskApplyPresenter> {

        void showTaskDetail(TaskDetailSecBean detail);

        void showApplyResult(TaskApplyBean data);

        void showLimitDialog(String msg);

        void showTicketList(List<TicketBean> list);
    }

    interface TaskApplyPresenter extends IPresenter {

        /**
         * Loads by task id; the result goes to showTaskDetail.
         */
        void getTaskDetail(long taskId);

        /**
         * ticketDetailId -1 claims without a ticket.
         */
        void applyTask(long taskId, long ticketDetailId, long activityId);

        void getTicketList(long taskId);
    }
}

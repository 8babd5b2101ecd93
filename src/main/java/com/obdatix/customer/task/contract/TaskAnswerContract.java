/*
 * Pairs the answer-task view with its presenter. getAnswerDetail feeds showAnswerDetail, and
 * submitConditions sends the questions with the user's answers for a task and activity.
 * showSubmitSuccess receives a taskApplyId.
 */
package com.obdatix.customer.task.contract;

import com.obdatix.customer.task.entity.ConditionBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

/**
 * The answer task (TaskAnswerDetailFragment, TaskAnswerPresenter).
 */
public interface TaskAnswerContract {

    interface TaskAnswerView extends MvpView<TaskAnswerPresenter> {

        void showAnswerDetail(TaskDetailSecBean detail);

        void showSubmitSuccess(long taskApplyId);
    }

    interface TaskAnswerPresenter extends IPresenter {

        /**
         * Takes no id, so the presenter must already hold the task it loads.
         */
        void getAnswerDetail();

        void submitConditions(List<ConditionBean> condition, long taskId, long activityId);
    }
}

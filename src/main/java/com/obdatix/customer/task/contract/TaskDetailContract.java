/*
 * A presenter loads a task's detail by id; the view then either shows it or falls back to showBad.
 */
package com.obdatix.customer.task.contract;

import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The task detail dispatcher (TaskDetailContainerActivity, TaskDetailPresenter).
 */
public interface TaskDetailContract {

    interface TaskDetailView extends MvpView<TaskDetailPresenter> {

        void showTaskDetail(TaskDetailSecBean taskDetail);

        /**
         * Takes no argument, so the view cannot tell different failure kinds apart.
         */
        void showBad();
    }

    interface TaskDetailPresenter extends IPresenter {

        void getTaskDetail(long taskId);
    }
}

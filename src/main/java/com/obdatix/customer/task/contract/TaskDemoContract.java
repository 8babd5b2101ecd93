package com.obdatix.customer.task.contract;

import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The try-out task (TaskDemoDetailFragment, TaskDemoPresenterImpl).
 */
public interface TaskDemoContract {

    interface TaskDemoView extends MvpView<TaskDemoPresenter> {

        void showDemoDetail(TaskDetailSecBean task);

        /**
         * @param jumpToApplet true when the user tapped the button, so an untried task opens the
         *                     mini program
         */
        void showDemoBtn(BaseResponse baseResponse, boolean jumpToApplet);
    }

    interface TaskDemoPresenter extends IPresenter {

        void performWeChatDemo(long taskBaseId);

        void getDemoApplyState(long taskId, boolean isAppr);
    }
}

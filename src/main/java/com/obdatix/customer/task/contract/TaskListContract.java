package com.obdatix.customer.task.contract;

import android.app.Activity;

import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

import io.reactivex.Observable;

/**
 * A category's task list (TaskListFragment; TaskListPresenter, TaskListPresenter2,
 * AdTaskListPresenter).
 */
public interface TaskListContract {

    interface TaskListView2 extends MvpView<Presenter> {

        /**
         * @param isEnd the page's isEnd as the server sent it
         */
        void initTaskList(List<TaskBean> list, boolean isEnd);

        void noData();

        void noNet();

        void showDemoDialog(TaskDetailSecBean taskDetails);

        Activity getCurrentActivity();
    }

    interface Presenter extends IPresenter {

        /**
         * @param privateType 1 loads the private list (TaskListPresenter2)
         */
        void getTaskList(int foreClassifyId, int payType, int pageNum, int pageSize, int category, int privateType);

        void performWeChatDemo(long taskBaseId);

        Observable<BaseResponse<TaskDetailSecBean>> getWeChatDemoState(long taskBaseId);

        Observable<BaseResponse> getWeChatDemoApplyState(long taskBaseId);
    }
}

/*
 * Loads a page of tasks for one tag and shows either the list or an empty state. queryTaskList
 * sends the paging values and tag id as strings, shows progress on subscribe and hides it through
 * doOnError or onComplete. A response counts only when its success flag is set and its code is
 * 4000; otherwise the server message is toasted.
 */
package com.obdatix.customer.task.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.task.contract.TaskTagContract;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.api.TaskService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskTagPresenter extends AbsPresenter<TaskTagContract.View2>
        implements TaskTagContract.Presenter {
    private TaskService taskApi;

    public TaskTagPresenter(TaskTagContract.View2 rootView) {
        super(rootView);
        taskApi = HttpServiceFactory.create(TaskService.class);
    }

    @Override
    public void queryTaskList(int pageNum, int pageSize, long tagId) {
        // Unlike the paged list in TaskListPresenter2, no foreClassifyId, payType or category is
        // sent; tagId 7 goes out as "7".
        Map<String, String> params = new HashMap<>();
        params.put("sortType", "0");
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("tagId", String.valueOf(tagId));
        params.put("deviceOS", "Android");

        taskApi.getTaskList(params)
                .compose(new DefaultTransformer<BaseResponse<TaskListBean>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskListBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TaskListBean> response) {
                        if (response.getSuccess() && response.getCode() == 4000) {
                            TaskListBean taskListBean = response.getData();
                            // A null body or a null or empty results list shows the no-data
                            // layout; otherwise the page and its isEnd flag go to the view.
                            if (taskListBean == null || !CollectionUtil.isNotEmpty(taskListBean.results)) {
                                mView.showNoDataLayout();
                            } else {
                                List<TaskBean> taskBeans = taskListBean.results;
                                mView.showTaskList(taskBeans, response.getData().isEnd);
                            }
                        } else {
                            ToastUtil.showShortStr(response.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        // Bad-network errors also switch to the no-network layout after the base
                        // handling; doOnError has already hidden the progress.
                        mView.showNoNetLayout();
                    }
                });
    }
}

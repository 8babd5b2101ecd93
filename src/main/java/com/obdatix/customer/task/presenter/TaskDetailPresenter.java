/*
 * Requests a task's detail through TaskApi2.getTaskDetail and shows either the detail or a failure
 * state on the view. The request is bound to the view lifecycle, shows progress on subscribe, and
 * is reduced to its data before the observer sees it.
 */
package com.obdatix.customer.task.presenter;

import android.support.annotation.NonNull;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.contract.TaskDetailContract;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.api.TaskApi2;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class TaskDetailPresenter extends BasePresenter<TaskDetailContract.TaskDetailView> implements TaskDetailContract.TaskDetailPresenter {
    private TaskApi2 taskApplyApi;

    public TaskDetailPresenter(TaskDetailContract.TaskDetailView view) {
        super(view);
        this.taskApplyApi = HttpServiceFactory.create(TaskApi2.class);
    }

    /**
     * 请求任务详情
     *
     * @param taskId
     */
    @Override
    public void getTaskDetail(long taskId) {

        Map<String, String> params = new HashMap<>();
        params.put("taskBaseId", String.valueOf(taskId));
        // There is no doOnError step here; the observer's onError hides progress instead, after
        // BaseObserver's own handling runs through super.
        taskApplyApi.getTaskDetail(params)
                .compose(new DefaultTransformer<BaseResponse<TaskDetailSecBean>>(view.getViewActivity()))
                .compose(this.view.<BaseResponse<TaskDetailSecBean>>bindToLifecycle())
                .doOnSubscribe((disposable) -> this.view.showProgress())
                .map((response) -> response.getData())
                .subscribe(new BaseObserver<TaskDetailSecBean>(this.view.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    @Override
                    public void onNext(@NonNull TaskDetailSecBean taskBean) {
                        view.showTaskDetail(taskBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideProgress();
                        // Every error that reaches the observer, from the network or from the map
                        // step, ends in showBad after progress is hidden.
                        view.showBad();
                    }
                });
    }
}

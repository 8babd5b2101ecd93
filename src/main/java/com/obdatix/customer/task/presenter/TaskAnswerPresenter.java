/*
 * Shows the answer screen from a TaskDetailSecBean supplied at construction and submits the user's
 * answers for a task. getAnswerDetail hands that stored detail to the view without a request.
 * submitConditions serializes the conditions to JSON with Gson and sends them with the task and
 * activity ids through TaskApi2.applyTask. The request is bound to the view lifecycle, with
 * progress shown on subscribe and hidden on completion or on error.
 */
package com.obdatix.customer.task.presenter;

import com.google.gson.Gson;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.contract.TaskAnswerContract;
import com.obdatix.customer.task.entity.ConditionBean;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.api.TaskApi2;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAnswerPresenter extends BasePresenter<TaskAnswerContract.TaskAnswerView> implements TaskAnswerContract.TaskAnswerPresenter {

    private TaskApi2 taskApplyApi;
    /**
     * Set only in the constructor, so getAnswerDetail always shows the detail passed in at
     * construction.
     */
    private TaskDetailSecBean taskDetail;

    public TaskAnswerPresenter(TaskAnswerContract.TaskAnswerView view, TaskDetailSecBean details) {
        super(view);
        this.taskApplyApi = HttpServiceFactory.create(TaskApi2.class);
        this.taskDetail = details;
    }

    @Override
    public void getAnswerDetail() {
        view.showAnswerDetail(taskDetail);
    }

    /**
     * 提交答案
     *
     * @param condition
     */
    @Override
    public void submitConditions(List<ConditionBean> condition, long taskId, long activityId) {

        // Gson turns a null list into the text null and an empty list into [], and either is sent
        // as answerJson.
        String mJson = new Gson().toJson(condition);

        Map<String, String> params = new HashMap<>();
        params.put("taskBaseId", String.valueOf(taskId));
        params.put("activityId", String.valueOf(activityId));
        params.put("answerJson", mJson);
        // deviceOS is fixed to Android for every submission, as in TaskApplyPresenter.applyTask.
        params.put("deviceOS", "Android");
        taskApplyApi.applyTask(params)
                .compose(new DefaultTransformer<BaseResponse<TaskApplyBean>>(view.getViewActivity()))
                .compose(view.<BaseResponse<TaskApplyBean>>bindToLifecycle())
                .doOnSubscribe(disposable -> view.showProgress())
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskApplyBean>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TaskApplyBean> response) {

                        // Only code 4000 counts as success. Any other code shows the server
                        // message as a toast, and a 4000 response with null data shows nothing.
                        if(response.getCode() == 4000) {
                            TaskApplyBean result = response.getData();
                            if(result != null) {
                                view.showSubmitSuccess(result.taskApplyId);
                            }
                        } else {
                            ToastUtil.showShortStr(response.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }
}

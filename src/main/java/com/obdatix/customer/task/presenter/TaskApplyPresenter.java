/*
 * Drives the task apply screen with three TaskApi2 requests: the task detail, the ticket list for
 * a task, and the apply call itself. Each request builds a parameter map with taskBaseId, passes
 * through DefaultTransformer and the view's lifecycle binding, shows progress on subscribe, and
 * hides it in onComplete or, on error, in doOnError. getTaskDetail and getTicketList reduce the
 * response to its data before the observer sees it. applyTask keeps the whole response so it can
 * branch on the success flag and the code.
 */
package com.obdatix.customer.task.presenter;

import android.support.annotation.NonNull;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.contract.TaskApplyContract;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.customer.task.api.TaskApi2;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskApplyPresenter extends BasePresenter<TaskApplyContract.TaskApplyView> implements TaskApplyContract.TaskApplyPresenter {
    /**
     * Built in the constructor and shared by all three requests.
     */
    private TaskApi2 taskApplyApi;

    public TaskApplyPresenter(TaskApplyContract.TaskApplyView view) {
        super(view);
        this.taskApplyApi = HttpServiceFactory.create(TaskApi2.class);
    }

    /**
     * 请求兼职详情
     *
     * @param taskId
     */
    @Override
    public void getTaskDetail(long taskId) {
        Map<String,String> params = new HashMap<>();
        params.put("taskBaseId",String.valueOf(taskId));
        // The map step reduces the response to getData(); in RxJava 2 a null result from map
        // becomes a NullPointerException, which takes the error path and hides progress.
        taskApplyApi.getTaskDetail(params)
                .compose(new DefaultTransformer<BaseResponse<TaskDetailSecBean>>(view.getViewActivity()))
                .compose(view.<BaseResponse<TaskDetailSecBean>>bindToLifecycle())
                .doOnSubscribe((disposable) -> this.view.showProgress())
                .map((response) -> response.getData())
                .doOnError((throwable) -> this.view.hideProgress())
                .subscribe(new ToastObserver<TaskDetailSecBean>(this.view.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    @Override
                    public void onNext(@NonNull TaskDetailSecBean taskBean) {
                        view.showTaskDetail(taskBean);
                    }
                });
    }

    /**
     * 申请兼职
     *
     * @param taskId
     * @param ticketDetailId
     * @param activityId
     */
    @Override
    public void applyTask(long taskId, long ticketDetailId, long activityId) {
        Map<String,String> params = new HashMap<>();
        params.put("taskBaseId",String.valueOf(taskId));
        params.put("activityId",String.valueOf(activityId));
        // -1L marks a missing ticket: the ticketDetailId key is then left out of the request
        // instead of being sent as -1.
        if( ticketDetailId!= -1L )
            params.put("ticketDetailId",String.valueOf(ticketDetailId));
        params.put("deviceOS","Android");
        taskApplyApi.applyTask(params)
                .compose(new DefaultTransformer<BaseResponse<TaskApplyBean>>(view.getViewActivity()))
                .compose(view.<BaseResponse<TaskApplyBean>>bindToLifecycle())
                .doOnSubscribe((disposable) -> this.view.showProgress())
                .doOnError((throwable) -> this.view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskApplyBean>>(this.view.getViewActivity()) {

                    @Override
                    public void onNext(BaseResponse<TaskApplyBean> response) {

                        // There are four outcomes. Success with code 4000 shows the apply result,
                        // and success with any other code toasts the server message. Failure with
                        // code 4009 opens the limit dialog with that message, and failure with any
                        // other code toasts it.
                        if(response.getSuccess()) {
                            if(response.getCode() == 4000) {
                                view.showApplyResult(response.getData());
                            } else {
                                ToastUtil.showShortStr(response.getMsg());
                            }
                        } else {

                            if(response.getCode() == 4009) {
                                view.showLimitDialog(response.getMsg());
                            } else {
                                ToastUtil.showShortStr(response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    /**
     * 请求优惠券列表
     *
     * @param taskId
     */
    @Override
    public void getTicketList(long taskId) {
        Map<String,String> params = new HashMap<>();
        params.put("taskBaseId",String.valueOf(taskId));
        // The ticket list is passed on as received, so an empty list reaches showTicketList as an
        // empty list.
        taskApplyApi.getTicketList(params)
                .compose(new DefaultTransformer<BaseResponse<List<TicketBean>>>(view.getViewActivity()))
                .compose(view.<BaseResponse<List<TicketBean>>>bindToLifecycle())
                .doOnSubscribe((disposable) -> this.view.showProgress())
                .map((response) -> response.getData())
                .doOnError((throwable) -> this.view.hideProgress())
                .subscribe(new ToastObserver<List<TicketBean>>(this.view.getViewActivity()) {
                    @Override
                    public void onNext(List<TicketBean> voucherBeans) {
                        view.showTicketList(voucherBeans);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });

    }
}

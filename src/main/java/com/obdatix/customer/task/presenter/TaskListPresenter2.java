/*
 * Loads task lists and task details for a task list screen. getTaskList routes to either the paged
 * list or the private list; both show progress on subscribe and accept a response only when its
 * success flag is set and its code is 4000, otherwise toasting the server message.
 * performWeChatDemo fetches one task's detail and opens the demo dialog only when canReceiveTask
 * allows it. The two state methods return the detail and apply-state requests unsubscribed, for
 * the caller to run.
 */
package com.obdatix.customer.task.presenter;

import android.support.annotation.NonNull;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.contract.TaskListContract;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.api.TaskService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListPresenter2 extends AbsPresenter<TaskListContract.TaskListView2>
    implements TaskListContract.Presenter {
    private TaskService taskApi;

    public TaskListPresenter2(TaskListContract.TaskListView2 rootView) {
        super(rootView);
        taskApi = HttpServiceFactory.create(TaskService.class);
    }

    /**
     * Every number is sent as its decimal string, with sortType fixed at 0 and deviceOS at
     * Android; pageNum 2 and pageSize 20 go out as "2" and "20".
     */
    private void loadTaskList(int foreClassifyId, int payType, int pageNum, int pageSize, int category) {
        Map<String, String> params = new HashMap<>();
        params.put("foreClassifyId", String.valueOf(foreClassifyId));
        params.put("sortType", "0");
        params.put("payType", String.valueOf(payType));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("category", String.valueOf(category));
        params.put("deviceOS", "Android");

        taskApi.getTaskList(params)
                .compose(new DefaultTransformer<BaseResponse<TaskListBean>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskListBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TaskListBean> response) {
                        // A failed check toasts and returns before any view change; progress is
                        // still hidden by onComplete, or by doOnError if the stream errors.
                        if (!response.getSuccess() || response.getCode() != 4000) {
                            ToastUtil.showShortStr(response.getMsg());
                            return;
                        }
                        TaskListBean taskListBean = response.getData();
                        // A missing body, missing results or an empty list all lead to noData;
                        // otherwise the view gets the page and the server's isEnd flag for paging.
                        if (taskListBean == null || taskListBean.results == null || taskListBean.results.size() <= 0) {
                            mView.noData();
                        } else {
                            List<TaskBean> taskBeans = taskListBean.results;

                            mView.initTaskList(taskBeans, response.getData().isEnd);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        // After the base handling the view switches to its no-network state;
                        // doOnError, which runs upstream, has already hidden the progress.
                        mView.noNet();
                    }

                });
    }

    @Override
    public void getTaskList(int foreClassifyId, int payType, int pageNum, int pageSize, int category, int privateType) {
        // privateType 1 ignores every other argument and loads the unpaged private list; any other
        // value loads the paged list.
        if (privateType == 1) {
            loadPrivateTaskList();
        } else {
            loadTaskList(foreClassifyId, payType, pageNum, pageSize, category);
        }
    }

    private void loadPrivateTaskList() {
        Map<String, String> params = new HashMap<>();
        taskApi.getPrivateTaskList(params)
                .compose(new DefaultTransformer<BaseResponse<List<TaskBean>>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<List<TaskBean>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<TaskBean>> response) {
                        if (!response.getSuccess() || response.getCode() != 4000) {
                            ToastUtil.showShortStr(response.getMsg());
                            return;
                        }
                        List<TaskBean> taskBeans = response.getData();
                        if (taskBeans != null && taskBeans.size() > 0) {
                            // The private list arrives as one unpaged response, so isEnd is always
                            // passed as true.
                            mView.initTaskList(taskBeans, true);
                        } else {
                            mView.noData();
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        mView.noNet();
                    }
                });
    }

    @Override
    public void performWeChatDemo(long taskBaseId) {
        Map<String, String> param = new HashMap<>();
        param.put("taskBaseId", String.valueOf(taskBaseId));
        // The filter drops a response with null data, so the stream just completes and hides the
        // progress without opening a dialog.
        taskApi.getTaskDetail(param).compose(new DefaultTransformer<BaseResponse<TaskDetailSecBean>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress(""))
                .filter(response -> response.getData() != null)
                .map(BaseResponse::getData)
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<TaskDetailSecBean>(mView.getViewActivity()) {
                    @Override
                    public void onNext(TaskDetailSecBean taskDetailSecBean) {
                        // When canReceiveTask returns false it has already toasted the reason.
                        if (taskDetailSecBean != null && canReceiveTask(taskDetailSecBean)) {
                            mView.showDemoDialog(taskDetailSecBean);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public Observable<BaseResponse<TaskDetailSecBean>> getWeChatDemoState(long taskBaseId) {
        Map<String, String> param = new HashMap<>();
        param.put("taskBaseId", String.valueOf(taskBaseId));
        // Returned unsubscribed and without progress handling; nothing is sent until the caller
        // subscribes.
        return taskApi.getTaskDetail(param)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle());
    }

    @Override
    public Observable<BaseResponse> getWeChatDemoApplyState(long taskBaseId) {
        Map<String, String> param = new HashMap<>();
        param.put("taskBaseId", String.valueOf(taskBaseId));
        // Same pattern as getWeChatDemoState, against the apply-state endpoint with the raw
        // BaseResponse type.
        return taskApi.checkTaskApplyState(param)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle());
    }



    private boolean canReceiveTask(@NonNull TaskDetailSecBean detailBean) {
        // With quantity 10 and applyCnt 10 the remainder is 0, so status 0 toasts that the task is
        // used up; with applyCnt 7 it is 3 and the method returns true.
        int remainCnt = detailBean.quantity - detailBean.applyCnt;
        boolean canReceive = false;
        switch (detailBean.status) {
            case 0:
                if (remainCnt == 0) {
                    ToastUtil.showShortStr("来晚啦，任务做完喽");
                } else {
                    canReceive = true;
                }
                break;
            // Status 2 is rejected whatever the remainder; status 1 and every unlisted status
            // share the generic rejection.
            case 2:
                ToastUtil.showShortStr("来晚啦，任务结束喽");
                break;
            case 1:
            default:
                ToastUtil.showShortStr("无法领取该任务");
                break;
        }
        return canReceive;
    }

}

/*
 * Drives a task detail screen. start reads the task apply id and base id from the route extras and
 * loads the detail, which is cached in taskDetail and later feeds the share sheet, the task-detail
 * jump and the external link. The other actions load ticket lists and recommended tasks and apply
 * for a task. Each is a Retrofit call piped through DefaultTransformer and the view's lifecycle
 * binding before results go to view methods. A share-click receiver is registered when share data
 * is first shown and must be released by onDestroy.
 */
package com.obdatix.customer.task.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.router.TicketRouter;
import com.obdatix.common.route.web.BaseWebRouter;
import com.obdatix.common.util.CustomerServiceUtil;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.ShareUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.api.TaskApi;
import com.obdatix.customer.task.api.TaskApi2;
import com.obdatix.customer.task.contract.CustomerServiceContract;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailPresenter2 extends BasePresenter<CustomerServiceContract.CustomerServiceView> implements CustomerServiceContract.Presenter {
    /**
     * Created and registered on the first share that has share data; unregistered and cleared in
     * onDestroy.
     */
    private BroadcastReceiver shareReceiver;
    /**
     * Null until getNetData succeeds; read by jumpToTaskDetail, showShare and jumpToTaskLink.
     */
    private TaskDetailBean taskDetail;
    /**
     * Both start at 0. taskApplyId keys the detail request, while taskBaseId is replaced by the
     * loaded detail's value.
     */
    private long taskBaseId, taskApplyId;
    private TaskApi taskApi;

    public TaskDetailPresenter2(CustomerServiceContract.CustomerServiceView view) {
        super(view);
        taskApi = HttpServiceFactory.create(TaskApi.class);

    }

    /**
     * With null extras both ids stay 0, and the detail request still goes out with taskApplyId 0.
     */
    @Override
    public void start(Bundle extras) {
        if (extras != null) {
            taskBaseId = RouteParamParser.parse(extras, "taskBaseId", 0);
            taskApplyId = RouteParamParser.parse(extras, "taskApplyId", 0);
        }
        getNetData();
    }

    @Override
    public void getNetData() {
        // When offline, a toast and error page 2 replace the request, and no progress is shown.
        if (!NetworkUtil.isNetWork(view.getViewActivity())) {
            ToastUtil.init(view.getViewActivity());
            ToastUtil.showShortStr(R.string.connect_server_fail_retry);
            view.showErrorFrag(2);
            return;
        }
        Map<String, String> map = new HashMap<>();
        // String concatenation gives the decimal form of the long; for example, 1024 becomes
        // "1024".
        map.put("taskApplyId", "" + taskApplyId);
        // Progress shows on subscribe and is hidden in onComplete or onError. map strips the
        // BaseResponse so the observer sees only the TaskDetailBean.
        taskApi.getTaskDetail(map)
                .compose(new DefaultTransformer<BaseResponse<TaskDetailBean>>(view.getActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> view.showProgress())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<TaskDetailBean>(view.getViewActivity()) {
                    @Override
                    public void onNext(TaskDetailBean resp) {
                        // If the view is a fragment that is detached or not added, or whose
                        // activity is missing, finishing or destroyed, the result is dropped so no
                        // UI is touched; onComplete still hides progress.
                        if (view instanceof Fragment) {
                            Fragment fragment = (Fragment) view;
                            if (fragment.isDetached() || !fragment.isAdded() || fragment.getActivity() == null ||
                                    fragment.getActivity().isFinishing() || fragment.getActivity().isDestroyed()) {
                                return;
                            }
                        }
                        if (resp != null) {
                            taskDetail = resp;
                            // Takes taskBaseId from the detail, so later jumps use the server's id
                            // rather than the route extra.
                            taskBaseId = resp.taskBaseId;
                            view.showTaskDetail(resp);
                        } else {
                            view.showErrorFrag(3);
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs the base observer's handling first; then progress is
                        // hidden and error page 2 is shown.
                        super.onError(e);
                        view.hideProgress();
                        view.showErrorFrag(2);
                    }
                });


    }

    @Override
    public void jumpToTaskDetail() {
        // Needs a loaded detail with a non-zero base id; after getNetData the field taskBaseId
        // equals that id.
        if (taskDetail != null && taskDetail.taskBaseId != 0) {
            TicketRouter.routerToTaskDetail(view.getViewActivity(), taskBaseId);
        } else {
            ToastUtil.showShortStr(R.string.extras_error);
        }
    }


    @Override
    public void showShare() {

        // The share sheet is limited to the two channel codes listed.
        ArrayList<String> channelCode = new ArrayList<>();
        channelCode.add("WECHAT");
        channelCode.add("WECHAT_FRIENDS");

        if (taskDetail != null && taskDetail.ticketShareVO != null) {
            // The ticketShareVO title and logo are passed twice: once for the link share and once
            // alongside the miniAppShare data, content and qrCode.
            ShareUtil.showShare(view.getActivity(), taskDetail.ticketShareVO.shareLogo,
                    taskDetail.ticketShareVO.shareTitle,
                    taskDetail.ticketShareVO.shareContent,
                    taskDetail.ticketShareVO.shareUrl,
                    false, channelCode, true,
                    taskDetail.ticketShareVO.miniAppShare,
                    taskDetail.taskBaseId,
                    true, taskDetail.ticketShareVO.shareLogo,
                    taskDetail.ticketShareVO.shareTitle,
                    taskDetail.ticketShareVO.content, taskDetail.ticketShareVO.qrCode);
            // The null check keeps the receiver to one registration however often share is tapped.
            // Its onReceive is empty, so shareClick broadcasts are received and ignored.
            if (shareReceiver == null) {
                shareReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // share clicks need no handling here
                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("shareClick");
                view.getActivity().registerReceiver(shareReceiver, intentFilter);
            }
        } else {
            // Shown when the detail or its share data has not loaded.
            ToastUtil.showShortStr("\u5206\u4eab\u5931\u8d25");
        }

    }

    @Override
    public void onDestroy() {
        // Clearing the reference stops a second onDestroy from unregistering again, which Android
        // rejects with IllegalArgumentException.
        if (shareReceiver != null) {
            view.getActivity().unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
    }

    @Override
    public void contractService() {
        CustomerServiceUtil.getInstance().toMeiqia(view.getActivity());
    }

    @Override
    public void getTicketList(long taskId) {
        Map<String, String> map = new HashMap<>();
        map.put("taskBaseId", String.valueOf(taskId));
        // doOnError hides progress because the observer's onError is not overridden here; on
        // success, onComplete hides it.
        HttpServiceFactory.create(TaskApi2.class).getTicketList(map)
                .compose(new DefaultTransformer<BaseResponse<List<TicketBean>>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> view.showProgress())
                .map(BaseResponse::getData)
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<List<TicketBean>>(view.getViewActivity()) {
                    @Override
                    public void onNext(List<TicketBean> list) {
                        view.showTicketList(list);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void jumpToList() {
        TicketRouter.routerToHome(view.getViewActivity());
    }

    @Override
    public void jumpToTaskLink() {
        // Opens externalUrl from the loaded detail in the base web activity.
        BaseWebRouter.routeToBaseWebActivity(view.getActivity(), taskDetail.externalUrl);
    }

    @Override
    public void getRecommandTask(long taskId) {
        // Always asks for the first page of 10 recommendations; no progress is shown and
        // completion needs no handling.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "1");
        map.put("pageSize", "10");
        map.put("taskBaseId", String.valueOf(taskId));
        taskApi.getRecommandTask(map)
                .compose(new DefaultTransformer<BaseResponse<TaskListBean>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<TaskListBean>(view.getViewActivity()) {
                    @Override
                    public void onNext(TaskListBean taskListBean) {
                        view.showRecommendTask(taskListBean);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void applyTask(long taskId, long ticketId, long activityId) {
        // A value of -1 for activityId or ticketId means that field is left out. For example,
        // applyTask(5, -1, 8) sends only taskBaseId 5, activityId 8 and deviceOS.
        Map<String, String> map = new HashMap<>();
        map.put("taskBaseId", String.valueOf(taskId));
        if (activityId != -1) {
            map.put("activityId", String.valueOf(activityId));

        }
        if (ticketId != -1)
            map.put("ticketDetailId", String.valueOf(ticketId));
        map.put("deviceOS", "Android");
        // There is no map(getData) here, because the observer needs the whole BaseResponse to
        // branch on its success flag and code.
        HttpServiceFactory.create(TaskApi2.class).applyTask(map)
                .compose(new DefaultTransformer<BaseResponse<TaskApplyBean>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> view.showProgress())
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskApplyBean>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TaskApplyBean> baseResponse) {
                        // A failure with code 4009 opens the limit dialog with the server message,
                        // and any other failure toasts that message. A success with code 4000
                        // shows the apply result data, while a success with any other code just
                        // toasts the message.
                        if (!baseResponse.getSuccess()) {
                            if (4009 == baseResponse.getCode()) {
                                view.showLimitDialog(baseResponse.getMsg());
                            } else {
                                ToastUtil.showShortStr(baseResponse.getMsg());
                            }
                        } else {
                            if (4000 == baseResponse.getCode()) {
                                view.showApplyResult(baseResponse.getData());
                            } else {
                                ToastUtil.showShortStr(baseResponse.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

}

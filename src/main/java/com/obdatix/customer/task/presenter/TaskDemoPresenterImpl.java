/*
 * Loads a task's detail for the demo screen, checks whether the task can still be claimed, and
 * queries the apply state that drives the demo button. performWeChatDemo fetches the detail
 * through TaskService.getTaskDetail and reduces the response to its data. It then shows the detail
 * or, after checkTaskAvailable has shown a toast with the reason, finishes the activity.
 * getDemoApplyState calls checkTaskApplyState and passes the response together with the isAppr
 * flag to showDemoBtn. A business error is turned into a response with success set to false, so
 * the button is still decided.
 */
package com.obdatix.customer.task.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.contract.TaskDemoContract;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.api.TaskService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class TaskDemoPresenterImpl extends BasePresenter<TaskDemoContract.TaskDemoView> implements TaskDemoContract.TaskDemoPresenter {

    /**
     * Created in the constructor and used by both requests.
     */
    private TaskService taskService;

    public TaskDemoPresenterImpl(TaskDemoContract.TaskDemoView view) {
        super(view);
        taskService = HttpServiceFactory.create(TaskService.class);
    }

    /**
     * 查看微信操作演示详情
     *
     * @param taskBaseId
     */
    @Override
    public void performWeChatDemo(long taskBaseId) {
        Map<String, String> params = new HashMap<>();
        params.put("taskBaseId", String.valueOf(taskBaseId));
        // The request is tied to the view's lifecycle. The progress shown on subscribe is hidden
        // in onComplete, or on an error.
        taskService.getTaskDetail(params)
                .compose(new DefaultTransformer<BaseResponse<TaskDetailSecBean>>(view.getViewActivity()))
                .compose(view.<BaseResponse<TaskDetailSecBean>>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // Progress is shown with an empty message here, while getDemoApplyState
                        // uses the no-argument showProgress.
                        view.showProgress("");
                    }
                })
                .map(BaseResponse::getData)
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<TaskDetailSecBean>(view.getViewActivity()) {
                    @Override
                    public void onNext(@NonNull TaskDetailSecBean bean) {
                        if (bean != null) {
                            // 判断任务是否可以申领
                            if (checkTaskAvailable(bean)) {
                                // A task that cannot be claimed closes the screen. This needs
                                // getViewActivity to return an Activity, or the cast throws
                                // ClassCastException.
                                view.showDemoDetail(bean);
                            } else {
                                ((Activity) view.getViewActivity()).finish();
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
     * 根据任务状态和剩余数量判断任务可否申领
     * @param taskDetailBean
     */
    private boolean checkTaskAvailable(@NonNull TaskDetailSecBean taskDetailBean) {

        boolean available = false;
        // residue is quantity minus applyCnt. Quantity 10 with applyCnt 10 gives 0, so status 0
        // shows the finished toast and returns false; applyCnt 7 gives 3 and returns true.
        int residue = taskDetailBean.quantity - taskDetailBean.applyCnt;
        // Only status 0 can return true; status 2 and every other status show a toast with a
        // reason and return false.
        switch (taskDetailBean.status) {
            case 0:
                if(residue == 0) {
                    ToastUtil.showShortStr("来晚啦，任务做完喽");
                } else {
                    available = true;
                }
                break;
            case 2:  // 结束
                ToastUtil.showShortStr("来晚啦，任务结束喽");
                break;
            default: // 不可申请
                ToastUtil.showShortStr("无法领取该任务");
                break;
        }

        return available;
    }

    @Override
    public void getDemoApplyState(long taskId, final boolean isAppr) {
        Map<String, String> params = new HashMap<>();
        params.put("taskBaseId", String.valueOf(taskId));
        taskService.checkTaskApplyState(params)
                .compose(new DefaultTransformer<BaseResponse>(view.getViewActivity()))
                .compose(view.<BaseResponse>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgress();
                    }
                })
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new BaseObserver<BaseResponse>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // The response goes to the view as received, and the view decides the
                        // button from it and isAppr.
                        view.showDemoBtn(baseResponse, isAppr);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        // No real response exists here, so a fresh BaseResponse marked
                        // unsuccessful stands in; progress has already been hidden by doOnError
                        // upstream.
                        BaseResponse baseResponse = new BaseResponse();
                        baseResponse.setSuccess(false);
                        view.showDemoBtn(baseResponse, isAppr);
                    }

                });
    }

}

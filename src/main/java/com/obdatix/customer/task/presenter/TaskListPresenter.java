/*
 * Fetches one page of tasks from TaskService.getTaskList and fills the list view, with noData or
 * noNet as fallbacks. The request passes through transformResponse, which comes from
 * LifecyclePresenter, before the observer subscribes. A successful response with a non-empty
 * results list calls initTaskList with the server's isEnd flag. A successful response with missing
 * or empty results calls noData, and an unsuccessful response shows its message as a toast.
 */
package com.obdatix.customer.task.presenter;

import com.obdatix.common.presenter.LifecyclePresenter;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.contract.TaskListContract;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.api.TaskService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListPresenter extends LifecyclePresenter<TaskListContract.TaskListView2> implements TaskListContract.Presenter {

    private TaskService taskService;

    public TaskListPresenter(TaskListContract.TaskListView2 view) {
        super(view);
        taskService = HttpServiceFactory.create(TaskService.class);
    }

    @Override
    public void getTaskList(int orderType, int payType, int pageNo, int pageSize, int activityId, int status) {

        Map<String, String> params = new HashMap<>();
        // The parameters are renamed for the server: orderType goes as foreClassifyId, activityId
        // goes as category, and sortType is fixed at "0".
        params.put("foreClassifyId", String.valueOf(orderType));
        params.put("sortType", "0");
        params.put("payType", String.valueOf(payType));
        params.put("pageNum", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("category", String.valueOf(activityId));
        params.put("deviceOS","Android");
        this.transformResponse(taskService.getTaskList(params))
                .subscribe(new ToastObserver<BaseResponse<TaskListBean>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TaskListBean> baseTaskResponse) {
                        if(baseTaskResponse.getSuccess()) {
                            TaskListBean response = baseTaskResponse.getData();
                            // The size() > 0 check makes an empty results list behave like missing
                            // data, so the view gets noData and not an empty initTaskList.
                            if(response != null && response.results != null && response.results.size() > 0) {
                                List<TaskBean> list = response.results;
                                view.initTaskList(list, response.isEnd);
                            } else {
                                view.noData();
                            }
                        }else {
                            ToastUtil.showShortStr(baseTaskResponse.getMsg());
                        }

                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        // Only network errors switch the view to noNet; other errors get only
                        // ToastObserver's own handling.
                        view.noNet();
                    }
                });
    }

    @Override
    public void performWeChatDemo(long taskId) {


    }

    @Override
    public Observable<BaseResponse<TaskDetailSecBean>> getWeChatDemoState(long taskId) {
        return null;
    }

    @Override
    public Observable<BaseResponse> getWeChatDemoApplyState(long taskId) {
        return null;
    }
}

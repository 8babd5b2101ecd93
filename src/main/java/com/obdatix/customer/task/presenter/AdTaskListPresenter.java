/*
 * Turns the ads delivered to the callback passed to getAdListAsync into task list rows, so the
 * list view can show them like tasks. getTaskList checks that the view and its activities are
 * alive, shows progress, and starts the load with pageNo and pageSize. Each of the three callback
 * outcomes goes into dispatchTaskList, which checks the view again and updates it on the UI
 * thread. A null list means the load failed and an empty list means there was no data. Each
 * non-null AdData is wrapped in a TaskBean tagged with category 4.
 */
package com.obdatix.customer.task.presenter;

import com.mdad.sdk.mdsdk.c;
import com.mdad.sdk.mdsdk.h;
import com.mdad.sdk.mdsdk.common.AdData;
import com.obdatix.common.presenter.LifecyclePresenter;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.contract.TaskListContract;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class AdTaskListPresenter extends LifecyclePresenter<TaskListContract.TaskListView2> implements TaskListContract.Presenter {

    public AdTaskListPresenter(TaskListContract.TaskListView2 listView) {
        super(listView);
    }

    @Override
    public Observable<BaseResponse<TaskDetailSecBean>> getWeChatDemoState(long taskId) {
        return null;
    }

    @Override
    public Observable<BaseResponse> getWeChatDemoApplyState(long taskId) {
        return null;
    }

    @Override
    public void getTaskList(int orderType, int payType, int pageNo, int pageSize, int activityId, int status) {
        // Returns before showProgress when the view is detached or its activity is gone or
        // finishing, so no load starts for a closed screen and no progress indicator is left
        // showing.
        if (view == null || view.getViewActivity() == null || view.getCurrentActivity() == null || view.getCurrentActivity().isFinishing()) {
            return;
        }
        this.view.showProgress();
        c.getInstance(view.getViewActivity()).getAdListAsync(view.getCurrentActivity(), new h() {
            @Override
            public void onLoadAdSuccess(List<AdData> ads) {
                // A non-empty ads list can still give an empty adList if every entry is null;
                // dispatchTaskList then calls noData, the same as onAdEmpty.
                List<TaskBean> adList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(ads)) {
                    for (AdData ad : ads) {
                        if (ad != null) {
                            TaskBean taskBean = new TaskBean();
                            taskBean.adData = ad;
                            taskBean.category = 4;
                            adList.add(taskBean);
                        }
                    }
                }
                dispatchTaskList(adList);
            }

            @Override
            public void onLoadAdFailure() {
                // The failure signal is null rather than an empty list, so dispatchTaskList can
                // tell it apart and show a toast plus noNet instead of noData.
                dispatchTaskList((List<TaskBean>)null);
            }

            @Override
            public void onAdEmpty() {
                dispatchTaskList(new ArrayList<>());
            }
        }, pageNo, pageSize);
    }

    // 在界面线程展示广告任务：null 为请求失败，空列表为无数据
    private void dispatchTaskList(List<TaskBean> tasks) {
        // Checked again because the result arrives later, and the view may have been closed while
        // the ads were loading.
        if (view == null || view.getCurrentActivity() == null || view.getCurrentActivity().isFinishing()) {
            return;
        }
        view.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress is hidden before the branching, so all three outcomes clear it.
                view.hideProgress();
                if (tasks == null) {
                    ToastUtil.showShortStr("数据请求一次，请稍后重试");
                    view.noNet();
                } else if (CollectionUtil.isEmpty(tasks)) {
                    view.noData();
                } else {
                    // The second argument is always true here, whereas TaskListPresenter passes
                    // the server's isEnd flag.
                    view.initTaskList(tasks ,true);
                }
            }
        });
    }

    @Override
    public void performWeChatDemo(long taskId) {

    }
}

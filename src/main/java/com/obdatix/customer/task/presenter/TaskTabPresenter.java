/*
 * Fetches the task tabs and hands them to the view to build its menu. getTab shows progress when
 * the request is subscribed, passes the response data on unchanged, hides progress on completion
 * and switches to the no-network layout on a bad-network error.
 */
package com.obdatix.customer.task.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.contract.TaskTabContract;
import com.obdatix.customer.task.entity.TabResp;
import com.obdatix.customer.task.api.TaskService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskTabPresenter  extends AbsPresenter<TaskTabContract.View2> implements TaskTabContract.Presenter {
    private TaskService taskApi;

    public TaskTabPresenter(TaskTabContract.View2 rootView) {
        super(rootView);
        taskApi = HttpServiceFactory.create(TaskService.class);
    }

    @Override
    public void getTab() {
        Map<String, String> params = new HashMap<>();
        // Sends an empty parameter map.
        taskApi.getTab(params).compose(new DefaultTransformer<BaseResponse<List<TabResp>>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<List<TabResp>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<TabResp>> entity) {
                        // The data goes to initMenu as it is, with no success-flag or code check,
                        // unlike the list presenters.
                        mView.initMenu(entity.getData());
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        mView.showNoNetLayout();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void task() {

    }

}

/*
 * Loads a page of today's tasks. getTaskList checks connectivity first: offline, it shows the
 * error fragment and hides progress without sending anything; online, it requests the page and
 * passes the response data to the view. Any request failure ends in the same error fragment state
 * as the offline path.
 */
package com.obdatix.customer.task.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.contract.TodayTaskContract;
import com.obdatix.customer.task.entity.TodaySmallTaskEntity;
import com.obdatix.customer.task.api.TaskService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class TodayTaskPresenter extends AbsPresenter<TodayTaskContract.View2> implements TodayTaskContract.Presenter {
    public TodayTaskPresenter(TodayTaskContract.View2 rootView) {
        super(rootView);
    }

    @Override
    public void getTaskList(int pageNum, int pageSize) {
        if (!NetworkUtil.isNetWork(mView.getViewActivity())) {
            // ToastUtil is initialised with the activity before the message is shown; hideProgress
            // runs even though this path never showed progress.
            ToastUtil.init(mView.getViewActivity());
            ToastUtil.showShortStr(R.string.connect_server_fail_retry);
            // Error code 2 is the same one onError passes.
            mView.showErrorFrag(2);
            mView.hideProgress();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("pageNum", String.valueOf(pageNum));
            params.put("pageSize", String.valueOf(pageSize));

            // A new TaskService is created for each call; pageNum and pageSize go out as decimal
            // strings.
            HttpServiceFactory.create(TaskService.class).getTodayTaskList(params)
                    .compose(new DefaultTransformer<BaseResponse<TodaySmallTaskEntity>>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Progress appears only once the request is subscribed, and onComplete
                            // or onError hides it.
                            mView.showProgress();
                        }
                    })
                    .subscribe(new ToastObserver<BaseResponse<TodaySmallTaskEntity>>(mView.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<TodaySmallTaskEntity> entity) {
                            // The data is passed on without a success-flag or code check.
                            mView.setTaskList(entity.getData());
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // After the base error handling, every failure, not only a bad
                            // network, shows the error fragment and hides progress.
                            mView.showErrorFrag(2);
                            mView.hideProgress();
                        }

                        @Override
                        public void onComplete() {
                            mView.hideProgress();
                        }
                    });
        }
    }
}

/*
 * Sends two requests through the task API, each with an empty option map. task fetches a
 * ZfbRedBean and passes it to the view. taskFinish reports completion and calls onTaskFinished
 * only when the view is an Activity that is neither finishing nor destroyed. Neither method keeps
 * state between calls, and each creates its own API instance.
 */
package com.obdatix.customer.task.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.contract.ZfbRedContract;
import com.obdatix.customer.task.entity.ZfbRedBean;
import com.obdatix.customer.task.api.TaskApi;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import java.util.HashMap;

public class ZfbRedPresenter extends AbsPresenter<ZfbRedContract.View2> implements ZfbRedContract.Presenter {

    public ZfbRedPresenter(ZfbRedContract.View2 view2, Bundle mBundle) {
        super(view2);
    }

    @Override
    public void task() {
        HashMap<String, String> options = new HashMap<>();

        TaskApi mApi = HttpServiceFactory.create(TaskApi.class);
        // Bound to the view's lifecycle and mapped to the response data, so the view receives only
        // the bean.
        mApi.getZfbRed(options).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<ZfbRedBean>(mView.getViewActivity()) {
                    @Override
                    public void onNext(ZfbRedBean zfbRedBean) {
                        mView.onGetZfbRed(zfbRedBean);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only delegates to the base observer; nothing extra happens on failure.
                        super.onError(e);
                    }
                });
    }

    @Override
    public void taskFinish() {

        HashMap<String, String> options = new HashMap<>();

        // Unlike task, this chain does not compose bindToLifecycle, which is why onNext checks the
        // activity state itself before touching the view.
        HttpServiceFactory.create(TaskApi.class).taskFinish(options)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new BaseObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> zfbRedBean) {

                        // The view must itself be an Activity. A view of any other type never
                        // receives onTaskFinished. An activity that is finishing or destroyed when
                        // the response arrives is also skipped.
                        if (mView.getViewActivity() != null && mView instanceof Activity) {
                            Activity activity = (Activity) mView;
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                mView.onTaskFinished();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

}

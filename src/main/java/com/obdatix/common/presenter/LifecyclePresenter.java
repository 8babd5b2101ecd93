/*
 * Base presenter that lets subclasses turn a Retrofit Response observable into its body type R. It
 * first composes the shared DefaultTransformer, built with the view's activity, and then the
 * view's lifecycle binding.
 */
package com.obdatix.common.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.MvpBasePresenter;
import com.obdatix.lib.base.mvp.MvpView;

import io.reactivex.Observable;

import retrofit2.Response;

/**
 * 生命周期presenter
 */
public abstract class LifecyclePresenter<T extends MvpView> extends MvpBasePresenter<T> {

    public LifecyclePresenter(T view) {
        super(view);
    }

    protected <R extends BaseResponse> Observable<R> transformResponse(Observable<Response<R>> observable) {
        return observable.compose(new DefaultTransformer<>(view.getViewActivity())).compose(view.bindToLifecycle());
    }
}

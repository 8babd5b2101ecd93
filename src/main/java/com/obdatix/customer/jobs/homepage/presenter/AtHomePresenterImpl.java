/*
 * Presenter for the home view that loads two entities from HomeApi and routes each result to the
 * view. getNetData shows the main entity or an empty state, while getDocumentData shows the title
 * entity only when it is present. Construction registers a broadcast receiver that reruns
 * getNetData on every UPDATE_HOME_FRAGMENT_DATA broadcast. destroy must be called to unregister it
 * while the Activity is still available. requestLocalTag hands off to LocationShowHelper.
 */
package com.obdatix.customer.jobs.homepage.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.homepage.contract.AtHomeContract;
import com.obdatix.customer.jobs.homepage.helper.LocationShowHelper;
import com.obdatix.customer.jobs.homepage.api.HomeApi;
import com.obdatix.customer.jobs.homepage.entity.AtHomeEntity;
import com.obdatix.customer.jobs.homepage.entity.AtHomeTitleEntity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbstractPresenter;

import java.util.HashMap;
import java.util.Map;

public class AtHomePresenterImpl extends AbstractPresenter<AtHomeContract.AtHomeView>
        implements AtHomeContract.AtHomePresenter {
    /**
     * Set when registered and cleared on unregister; both helpers test it, so each acts at most
     * once per registration.
     */
    BroadcastReceiver receiver = null;
    private HomeApi service;

    /**
     * The receiver is registered here, so mView.getViewActivity() must already return an Activity
     * when the presenter is built.
     */
    public AtHomePresenterImpl(AtHomeContract.AtHomeView view) {
        super(view);
        service= HttpServiceFactory.create(HomeApi.class);
        registerReceiver2();//监听首页数据更新
    }

    @Override
    public void getNetData() {
        Map<String, String> params = new HashMap<>();
        // Progress shows on subscribe; onComplete or an error hides it.
        service.homeData(params)
                .doOnSubscribe(disposable -> mView.showProgress())
                .compose(new DefaultTransformer<BaseResponse<AtHomeEntity>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<AtHomeEntity>>(mView.getViewActivity()){
                    @Override
                    public void onNext(BaseResponse<AtHomeEntity> entity) {
                        // A null response or null payload counts as empty rather than as an error,
                        // so the empty state is shown and onComplete still hides progress.
                        if (entity != null && entity.getData() != null) {
                            mView.showData(entity.getData());
                        } else {
                            mView.showEmptyView();
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    // Keeps the base observer's handling, then switches the view to its
                    // bad-network state.
                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        mView.badNet();
                    }
                });
    }

    /**
     * Loads the title entity with the same progress handling as getNetData. A null payload is
     * ignored, leaving the view as it was, and a bad network gets only the base handling.
     */
    @Override
    public void getDocumentData() {
        Map<String, String> params = new HashMap<>();
        service.homeTitleData(params)
                .doOnSubscribe(disposable -> mView.showProgress())
                .compose(new DefaultTransformer<BaseResponse<AtHomeTitleEntity>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<AtHomeTitleEntity>>(mView.getViewActivity()){
                    @Override
                    public void onNext(BaseResponse<AtHomeTitleEntity> entity) {
                        if (entity != null && entity.getData() != null) {
                            mView.showDocument(entity.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                    }
                });
    }

    /**
     * Delegates to the shared helper, whose result arrives as an event rather than through this
     * presenter.
     */
    @Override
    public void requestLocalTag() {
        LocationShowHelper.requestLocationShow(mView.getViewActivity());
    }

    @Override
    public void destroy() {
        unregisterReceiver2();
    }

    /**
     * Listens for UPDATE_HOME_FRAGMENT_DATA on the view's Activity; each broadcast reruns
     * getNetData, which shows progress again and replaces the shown data.
     */
    private void registerReceiver2() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent i) {
                    getNetData();
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("UPDATE_HOME_FRAGMENT_DATA");
            mView.getViewActivity().registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * When the Activity is already gone the unregister call is skipped, but the field is still
     * cleared, so a later call does nothing.
     */
    private void unregisterReceiver2() {
        if (receiver != null) {
            if (mView.getViewActivity() != null) {
                mView.getViewActivity().unregisterReceiver(receiver);
            }
            receiver = null;
        }
    }
}

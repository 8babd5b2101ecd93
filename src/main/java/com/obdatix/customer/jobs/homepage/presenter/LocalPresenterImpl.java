/*
 * Presenter for the local view that loads an InLocalEntity from LocalApi and shows it or an empty
 * state, with progress shown while the request runs. Construction registers a receiver that reruns
 * the load on either an UPDATE_HOME_FRAGMENT_DATA or a BROADCAST_LOCATION_FINISH broadcast.
 * destroy must be called to unregister it, and requestLocalTag hands off to LocationShowHelper.
 */
package com.obdatix.customer.jobs.homepage.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.homepage.contract.LocalContract;
import com.obdatix.customer.jobs.homepage.helper.LocationShowHelper;
import com.obdatix.customer.jobs.homepage.api.LocalApi;
import com.obdatix.customer.jobs.homepage.entity.InLocalEntity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbstractPresenter;

import java.util.HashMap;
import java.util.Map;

public class LocalPresenterImpl extends AbstractPresenter<LocalContract.LocalView>
        implements LocalContract.LocalPresenter {
    /**
     * Set when registered and cleared on unregister; the helpers test it so each acts once per
     * registration.
     */
    BroadcastReceiver receiver = null;
    private LocalApi service;

    /**
     * The receiver is registered during construction, so the view's Activity must exist by then.
     */
    public LocalPresenterImpl(LocalContract.LocalView view) {
        super(view);
        service= HttpServiceFactory.create(LocalApi.class);
        registerReceiver3();//监听首页数据更新
    }

    @Override
    public void getNetData() {
        Map<String, String> params = new HashMap<>();
        service.localData(params)
                .doOnSubscribe(disposable -> mView.showProgress())
                .compose(new DefaultTransformer<BaseResponse<InLocalEntity>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<InLocalEntity>>(mView.getViewActivity()){
                    @Override
                    public void onNext(BaseResponse<InLocalEntity> entity) {
                        // A null response or payload is shown as the empty state, not treated as
                        // an error.
                        if (entity != null && entity.getData() != null) {
                            InLocalEntity inLocalEntity = entity.getData();
                            mView.showData(inLocalEntity);
                        } else {
                            mView.showEmptyView();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hides the progress shown on subscribe; doOnError does so on errors.
                        mView.hideProgress();
                    }

                    // Runs the base handling, then puts the view into its bad-network state.
                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        mView.badNet();
                    }
                });
    }

    /**
     * The result arrives through the helper's event, not through this presenter.
     */
    @Override
    public void requestLocalTag() {
        LocationShowHelper.requestLocationShow(mView.getViewActivity());
    }

    @Override
    public void destroy() {
        unregisterReceiver3();
    }

    /**
     * Two actions share one receiver: a home-data update or a finished-location broadcast each
     * trigger a fresh getNetData with its own progress cycle.
     */
    private void registerReceiver3() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent i) {
                    getNetData();
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("UPDATE_HOME_FRAGMENT_DATA");
            intentFilter.addAction("BROADCAST_LOCATION_FINISH");
            mView.getViewActivity().registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Skips unregistering when the Activity is gone but clears the field either way, so repeated
     * destroy calls do nothing.
     */
    private void unregisterReceiver3() {
        if (receiver != null) {
            if (mView.getViewActivity() != null) {
                mView.getViewActivity().unregisterReceiver(receiver);
            }
            receiver = null;
        }
    }
}

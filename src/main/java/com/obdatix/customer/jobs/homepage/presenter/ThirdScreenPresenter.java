/*
 * Loads a paged list of recommended items for a home screen tab and reloads the first page
 * whenever an update broadcast arrives. The API and the broadcast receiver are both set up in the
 * constructor, so the view's activity must be available when the presenter is created. onDestroy
 * must be called to unregister the receiver. Every page request also asks LocationShowHelper to
 * show location information.
 */
package com.obdatix.customer.jobs.homepage.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.homepage.api.PerfectWorkApi;
import com.obdatix.customer.jobs.homepage.contract.QualityContract;
import com.obdatix.customer.jobs.homepage.bean.HomeThirdScreenEntity;
import com.obdatix.customer.jobs.homepage.helper.LocationShowHelper;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ThirdScreenPresenter extends BasePresenter<QualityContract.QualityView> implements QualityContract.QualityPresenter {

    /**
     * Created once in the constructor and reused for every page request.
     */
    private PerfectWorkApi taskApi;

    BroadcastReceiver updateReceiver = null;

    public ThirdScreenPresenter(QualityContract.QualityView view) {
        super(view);
        taskApi = HttpServiceFactory.create(PerfectWorkApi.class);
        registerUpdateReceiver();
    }

    @Override
    public void startTask(final int pageNum,int pageSize) {
        Map<String, String> params = new HashMap<>();
        // Paging values are sent as strings; for example page 2 of size 20 sends pageNum "2" and
        // pageSize "20".
        params.put("pageNum",String.valueOf(pageNum));
        params.put("pageSize",String.valueOf(pageSize));
        // The progress view is hidden by doOnError on failure and by onComplete on success, since
        // RxJava calls only one of the two.
        taskApi
                .postPerfectWork(params)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                       // Progress appears only for the first page, so loading further pages does
                       // not cover the list already shown.
                       if(pageNum == 1){
                           mView.showProgress();
                       }
                    }
                })
                .compose(new DefaultTransformer<BaseResponse<HomeThirdScreenEntity>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<HomeThirdScreenEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<HomeThirdScreenEntity> entity) {
                        // The empty state is shown when the response, its data or its
                        // recommendation list is null.
                        if(entity == null){
                            mView.showEmptyView();
                        }else{
                            HomeThirdScreenEntity data = entity.getData();
                            if(data != null && data.getQualityRecommends() != null){
                                mView.showData(data.getQualityRecommends());
                            }else{
                                mView.showEmptyView();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        // After the base handling, the view switches to its bad-network state.
                        mView.badNet();
                    }
                });
        // Runs on every call, right after subscribing and without waiting for the list response.
        LocationShowHelper.requestLocationShow(mView.getViewActivity());
    }

    @Override
    public void requestLocalTag() {
        LocationShowHelper.requestLocationShow(mView.getViewActivity());
    }

    @Override
    public void onDestroy() {
        unregisterUpdateReceiver();
    }

    private void registerUpdateReceiver() {
        // Creation and registration are both inside this check, so the receiver is registered at
        // most once until it is unregistered.
        if (updateReceiver == null) {
            updateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast reloads page 1 with a page size of 20, which also brings back
                    // the progress view.
                    startTask(1,20);
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("UPDATE_HOME_FRAGMENT_DATA");
            mView.getViewActivity().registerReceiver(updateReceiver, filter);
        }
    }

    private void unregisterUpdateReceiver() {
        if (updateReceiver != null) {
            // Unregistering is skipped when the activity is gone, but the field is cleared either
            // way.
            if (mView.getViewActivity() != null) {
                mView.getViewActivity().unregisterReceiver(updateReceiver);
            }
            updateReceiver = null;
        }
    }
}

/*
 * Presenter for the tab view that builds its screen from two requests run one after the other.
 * initData loads the first-screen entity, and once that completes, loadRolling loads a
 * RollingEntity. Each result is cached so the view always receives the newest first-screen entity
 * paired with the latest rolling data. The progress shown when initData subscribes stays up until
 * loadRolling ends, where the whole screen is revealed. start runs the first load and registers a
 * receiver that repeats it on each UPDATE_HOME_FRAGMENT_DATA broadcast, and destroy unregisters
 * it.
 */
package com.obdatix.customer.jobs.homepage.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.homepage.contract.TabContract;
import com.obdatix.customer.jobs.homepage.bean.InterstingFirstEntity;
import com.obdatix.customer.jobs.homepage.api.InterestingApi;
import com.obdatix.customer.jobs.homepage.helper.LocationShowHelper;
import com.obdatix.customer.jobs.job.entity.RollingEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbstractPresenter;

import java.util.HashMap;
import java.util.Map;

public class InterestingPresenter extends AbstractPresenter<TabContract.TabView>
        implements TabContract.TabPresenter {
    private InterestingApi service;
    /**
     * Last first-screen payload, or null if the last response carried none; loadRolling passes it
     * back to the view.
     */
    private InterstingFirstEntity firstEntity;
    /**
     * Last rolling payload, null until loadRolling first delivers; initData passes it along, so a
     * refresh keeps the old rolling data on screen until the new one arrives.
     */
    private RollingEntity rollingEntity;
    /**
     * Set when registered and cleared on unregister, so registration happens at most once until
     * destroy.
     */
    BroadcastReceiver receiver = null;

    /**
     * No request is made and no receiver exists until start is called.
     */
    public InterestingPresenter(TabContract.TabView view) {
        super(view);
    }

    /**
     * Both initData and registerReceiver4 need mView.getViewActivity() to be non-null at this
     * point.
     */
    @Override
    public void start() {
        initData();
        registerReceiver4();
    }

    @Override
    public void initData() {
        // Creates the API service on first use so later refreshes reuse it.
        if (service == null) {
            service = HttpServiceFactory.create(InterestingApi.class);
        }
        Map<String, String> params = new HashMap<>();
        // Progress shows on subscribe. On an error doOnError hides it and loadRolling never runs;
        // on success loadRolling hides it instead.
        service.interestingFirstScreen(params)
                .compose(new DefaultTransformer<BaseResponse<InterstingFirstEntity>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<InterstingFirstEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<InterstingFirstEntity> result) {
                        InterstingFirstEntity response = result.getData();
                        // Caches the payload even when null, so loadRolling later passes exactly
                        // what this response held. On a first load rollingEntity is null, so the
                        // view gets (first, null) here and (first, rolling) after loadRolling. On
                        // a refresh it first gets (new first, old rolling).
                        firstEntity = response;
                        if (response != null) {
                            mView.showInterstingFirstEntity(response, rollingEntity);
                        } else {
                            // A missing payload gives empty status 3, while a bad network gives 2
                            // below; onComplete still runs loadRolling in the empty case.
                            mView.showEmptyView(3);
                        }
                    }

                    // Starts the rolling request only after this request has delivered, so the
                    // progress shown above spans both requests.
                    @Override
                    public void onComplete() {
                        loadRolling();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        mView.showEmptyView(2);
                    }
                });
    }

    /**
     * Fetches the rolling entity through a new JobService instance on each call. Whatever the
     * outcome, it hides the progress started in initData and reveals the whole screen.
     */
    private void loadRolling() {
        Map<String, String> params = new HashMap<>();
        HttpServiceFactory.create(JobService.class).getRolling(params)
                .compose(new DefaultTransformer<BaseResponse<RollingEntity>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<RollingEntity>(mView.getViewActivity()) {
                    @Override
                    public void onNext(RollingEntity response) {
                        // Stores the payload for the next initData, then redraws with the cached
                        // first-screen entity, which is null if that response had none.
                        rollingEntity = response;
                        mView.showInterstingFirstEntity(firstEntity, response);

                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                        mView.showAllScreen();
                    }

                    // A failed rolling request ends the sequence the same way as onComplete,
                    // hiding progress and showing the screen.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mView.hideProgress();
                        mView.showAllScreen();
                    }
                });
    }

    @Override
    public void destroy() {
        unregisterReceiver4();
    }

    /**
     * Delegates to the shared helper, whose result reaches listeners as an event.
     */
    @Override
    public void requestLocalTag() {
        LocationShowHelper.requestLocationShow(mView.getViewActivity());
    }

    /**
     * Each UPDATE_HOME_FRAGMENT_DATA broadcast reruns initData, repeating both requests in order.
     */
    private void registerReceiver4() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent i) {
                    initData();
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("UPDATE_HOME_FRAGMENT_DATA");
            mView.getViewActivity().registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Skips the unregister call when the Activity is gone but clears the field either way.
     */
    private void unregisterReceiver4() {
        if (receiver != null) {
            if (mView.getViewActivity() != null) {
                mView.getViewActivity().unregisterReceiver(receiver);
            }
            receiver = null;
        }
    }
}

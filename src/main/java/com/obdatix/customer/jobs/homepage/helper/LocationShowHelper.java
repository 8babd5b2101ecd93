/*
 * Runs two one-shot requests whose results leave through the event bus rather than as return
 * values. requestLocationShow reports a Boolean flag as a HomeTabShowEvent. requestNewPeopleShow
 * reports the new-user info as NewPeopleTabShowEvent and NewUserInfoEvent. Both fetch on the io
 * scheduler and handle results on the Android main thread, so events are posted there. The static
 * flags are shared by every caller in the process and decide whether a tab event is posted.
 */
package com.obdatix.customer.jobs.homepage.helper;

import android.content.Context;

import com.obdatix.customer.jobs.homepage.api.HomeFeedApi;
import com.obdatix.customer.jobs.homepage.api.NewPeopleApi;
import com.obdatix.common.entity.NewPeopleResourceEntity;
import com.obdatix.customer.jobs.homepage.event.HomeTabShowEvent;
import com.obdatix.customer.jobs.homepage.event.NewPeopleTabShowEvent;
import com.obdatix.customer.jobs.homepage.event.NewUserInfoEvent;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.quanovan.qeventbus.EventBusLocator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LocationShowHelper {
    /**
     * Last flag value seen by requestLocationShow; it starts false, so a first response of true
     * posts an event and a first false posts none.
     */
    public static boolean locationShown = false;
    /**
     * Baseline for newUser; this class never writes it, so it stays true unless changed from
     * outside.
     */
    public static boolean defaultNewUser = true;

    public static void requestLocationShow(final Context context) {
        Map<String, String> params = new HashMap<>();
        // Responses with a null body or null data are dropped by the filter, so onNext never runs
        // and both the flag and the tab stay as they were.
        HttpServiceFactory.create(HomeFeedApi.class).judgeLocation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(it -> it.body() != null && it.body().getData() != null)
                .map(it -> it.body().getData())
                .subscribe(new BaseObserver<Boolean>(context) {
                    @Override
                    public void onNext(Boolean t) {
                        // Posts only on change: starting from false, responses true, true, false
                        // post true and then false, skipping the repeated true.
                        if (locationShown != t) {
                            locationShown = t;
                            EventBusLocator.getEventBus()
                                    .post(new HomeTabShowEvent(t));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Leaves error handling to BaseObserver; locationShown keeps its previous
                    // value.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }

    public static void requestNewPeopleShow(final Context context) {
        Map<String, String> params = new HashMap<>();
        HttpServiceFactory.create(NewPeopleApi.class).getNewPeopleResourceEntity(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(it -> it.body() != null)
                .map(it -> it.body().getData())
                .subscribe(new BaseObserver<NewPeopleResourceEntity>(context) {
                    @Override
                    public void onNext(NewPeopleResourceEntity t) {
                        // When newUserInfo is null no tab event is posted, yet the
                        // NewUserInfoEvent below is still posted, carrying null.
                        if (t.newUserInfo != null) {
                            // With defaultNewUser at true, only a newUser of false produces a tab
                            // event.
                            if (t.newUserInfo.newUser != defaultNewUser) {
                                EventBusLocator.getEventBus().post(new NewPeopleTabShowEvent(t.newUserInfo.newUser));
                            }
                        }
                        EventBusLocator.getEventBus().post(new NewUserInfoEvent(t.newUserInfo));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

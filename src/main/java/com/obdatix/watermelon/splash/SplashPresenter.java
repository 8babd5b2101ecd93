/*
 * Runs the splash ad in two chained requests and a timer. performPromotionInfo fetches the ad
 * status and passes it to the view, and only when that status says to show an ad does it fetch the
 * ad itself for showAd. The stored status also sets the length of performCountdown, which ends in
 * toMain. performToMain and destroy both dispose of a running countdown. Requests are bound to the
 * view's lifecycle through bindToLifecycle.
 */
package com.obdatix.watermelon.splash;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.watermelon.customer.api.HomeApi;
import com.obdatix.watermelon.entity.AdvStatusResp;
import com.obdatix.watermelon.mvp.contract.SplashPresenterContract;
import com.obdatix.watermelon.mvp.contract.SplashViewContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The splash's screen ad: the ad status (whether to show one and for how many seconds), then the
 * promotion (the ad's image and jump). A failed request shows no ad, without a message, so the
 * splash goes on to the main screen.
 */
public class SplashPresenter extends BasePresenter<SplashViewContract> implements SplashPresenterContract {

    private final HomeApi homeApi = HttpServiceFactory.create(HomeApi.class);
    /**
     * Kept from the status answer; while it is null, the countdown has zero seconds.
     */
    private AdvStatusResp advStatus;
    private Disposable countdown;

    public SplashPresenter(SplashViewContract view) {
        super(view);
    }

    @Override
    public void performPromotionInfo() {
        homeApi.getAdvStatus(new HashMap<String, String>())
                .compose(new DefaultTransformer<BaseResponse<AdvStatusResp>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<AdvStatusResp>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<AdvStatusResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<AdvStatusResp> response) {
                        // The view gets the status even when it is null or says no ad, so it hears
                        // back in every successful case.
                        advStatus = response.getData();
                        mView.showAdStatus(advStatus);
                        if (advStatus != null && advStatus.isShow()) {
                            performAd();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void performAd() {
        homeApi.homePromotionInfo(new HashMap<String, String>())
                .compose(new DefaultTransformer<BaseResponse<JumpEntity>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<JumpEntity>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<JumpEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<JumpEntity> response) {
                        if (response.getData() != null) {
                            mView.showAd(response.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the seconds left on the skip button once a second, from the status's time down to 1,
     * then hands over to the main screen. A second call restarts the count.
     */
    @Override
    public void performCountdown() {
        stopCountdown();
        // With no status, seconds is 0, so the range emits a single tick, shows nothing and
        // completes, and toMain follows at once.
        final int seconds = advStatus == null ? 0 : advStatus.getTime();
        // Emits seconds+1 ticks, 0 through seconds, one a second starting now; e.g. a time of 3
        // shows 3, 2, 1, then completes on tick 3 after about three seconds and calls toMain.
        countdown = Observable.intervalRange(0L, seconds + 1, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (seconds - tick > 0) {
                        mView.showCount("跳过 " + (seconds - tick));
                    }
                }, Throwable::printStackTrace, () -> mView.toMain());
    }

    @Override
    public void performToMain() {
        stopCountdown();
        mView.toMain();
    }

    @Override
    public void destroy() {
        stopCountdown();
    }

    /**
     * Disposing cancels the timer without running its completion, so the countdown never reaches
     * toMain.
     */
    private void stopCountdown() {
        if (countdown != null) {
            countdown.dispose();
        }
    }
}

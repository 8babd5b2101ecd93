/*
 * Loads a recommendations home feed as a strict chain of requests: the famous section, then the
 * first screen, then the second screen, then the interesting section. Each step is started from
 * the previous observer's onComplete. RxJava calls either onComplete or onError, so an error in
 * any step stops the steps after it. The firstScreenShown flag lets later steps reveal the full
 * layout only after the first screen has shown. A broadcast receiver registered in start restarts
 * the whole chain on update or location broadcasts, and destroy unregisters it.
 */
package com.obdatix.customer.jobs.homepage.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.homepage.api.HomeFeedApi;
import com.obdatix.customer.jobs.homepage.api.InterestingApi;
import com.obdatix.customer.jobs.homepage.contract.FamousContract;
import com.obdatix.customer.jobs.homepage.bean.HomeFamousEntity;
import com.obdatix.customer.jobs.homepage.bean.InterstingFirstEntity;
import com.obdatix.customer.jobs.homepage.bean.RecommendSecondEntity;
import com.obdatix.customer.jobs.homepage.bean.RecommendedFirstEntity;
import com.obdatix.customer.jobs.homepage.helper.LocationShowHelper;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Function;

public class RecommendedPresenter extends BasePresenter<FamousContract.FamousView> implements FamousContract.FamousPresenter {
    private static final String TAG = "RecommendedPresenter";

    /**
     * Created in initData. requestFamous and the screen loaders use it without a null check, so
     * initData must run before any of them.
     */
    private HomeFeedApi recommendApi;

    /**
     * Created lazily on the first interesting-section load.
     */
    private InterestingApi interestingApi;

    /**
     * Set when the first screen shows data and never cleared in this class, so reloads triggered
     * by the receiver treat it as already shown.
     */
    private boolean firstScreenShown = false;
    /**
     * Set back to null after unregistering, so a later start builds a new receiver.
     */
    BroadcastReceiver updateReceiver = null;

    public RecommendedPresenter(FamousContract.FamousView view) {
        super(view);
    }

    @Override
    public void start() {
        initData();
        registerUpdateReceiver();
    }

    @Override
    public void initData() {
        // Only the first call creates the API; reloads from the receiver reuse it.
        if (recommendApi == null) {
            recommendApi = HttpServiceFactory.create(HomeFeedApi.class);
        }
        // Starts the chain; the first screen is not requested until this call completes.
        requestFamous();
    }

    @Override
    public void destroy() {
        // Releases the receiver registered in start; the activity would otherwise keep a reference
        // to it.
        unregisterUpdateReceiver();
    }

    private void loadFirstScreen() {
        Map<String, String> param = new HashMap<>();
        recommendApi.homePageFirstScreen(param)
                .compose(new DefaultTransformer<BaseResponse<RecommendedFirstEntity>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.setRefreshing(true))
                .map(new Function<BaseResponse<RecommendedFirstEntity>, RecommendedFirstEntity>() {
                    @Override
                    public RecommendedFirstEntity apply(BaseResponse<RecommendedFirstEntity> baseResponse) throws Exception {
                        return baseResponse.getData();
                    }
                })
                .subscribe(new ToastObserver<RecommendedFirstEntity>(mView.getViewActivity()) {
                    @Override
                    public void onNext(RecommendedFirstEntity entity) {
                        Log.i(TAG, "");
                        if (entity != null) {
                            // The first-screen content and the full layout are shown together, and
                            // the flag then lets later steps call showAllScreen as well.
                            mView.showFirstScreen(entity);
                            mView.showAllScreen();
                            firstScreenShown = true;
                        } else {
                            mView.showEmptyView(3);
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Turns off the refresh indicator that doOnSubscribe turned on; onComplete
                        // does the same on success.
                        super.onError(e);
                        mView.setRefreshing(false);
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        super.onBusinessError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.setRefreshing(false);
                        // The second screen is requested only after the first screen completes, so
                        // a first-screen error skips the rest of the chain.
                        loadSecondScreen();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        // A bad network shows a different empty-view code from the one used in
                        // onNext.
                        mView.showEmptyView(2);
                    }
                });

    }

    /**
     * Loads without a refresh indicator and reports errors through BaseObserver instead of
     * ToastObserver.
     */
    private void loadSecondScreen() {
        Map<String, String> param = new HashMap<>();
        recommendApi.homePageSecondScreen(param)
                .compose(new DefaultTransformer<BaseResponse<RecommendSecondEntity>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(new Function<BaseResponse<RecommendSecondEntity>, RecommendSecondEntity>() {
                    @Override
                    public RecommendSecondEntity apply(BaseResponse<RecommendSecondEntity> baseResponse) throws Exception {
                        return baseResponse.getData();
                    }
                })
                .subscribe(new BaseObserver<RecommendSecondEntity>(mView.getViewActivity()) {
                    @Override
                    public void onNext(RecommendSecondEntity entity) {
                        if (entity != null) {
                            mView.showSecondScreen(entity);
                            // Reveals the full layout here only if the first screen has already
                            // set the flag.
                            if (firstScreenShown) {
                                mView.showAllScreen();
                            }
                        } else {
                            onError(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        loadInterestingScreen();//第二屏加载完之后才能加载第三屏
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    @Override
    public void requestLocalTag() {
        LocationShowHelper.requestLocationShow(mView.getViewActivity());
    }

    @Override
    public void requestFamous() {
        Map<String, String> param = new HashMap<>();
        // Unlike the screen loaders, this request is not bound to the view lifecycle.
        recommendApi.getHomeFamous(param)
                .compose(new DefaultTransformer<BaseResponse<HomeFamousEntity>>(mView.getViewActivity()))
                .map(new Function<BaseResponse<HomeFamousEntity>, HomeFamousEntity>() {
                    @Override
                    public HomeFamousEntity apply(BaseResponse<HomeFamousEntity> baseResponse) throws Exception {
                        return baseResponse.getData();
                    }
                })
                .subscribe(new BaseObserver<HomeFamousEntity>(mView.getViewActivity()) {

                    @Override
                    public void onNext(HomeFamousEntity entity) {
                        mView.showFamous(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the view is told there is no famous data. onComplete does not
                        // follow an error, so the first screen is not requested.
                        mView.showFamous(null);
                    }

                    @Override
                    public void onComplete() {
                        // The first screen is requested only after the famous request finishes
                        // without error.
                        loadFirstScreen();
                    }
                });
    }

    private void registerUpdateReceiver() {
        if (updateReceiver == null) {
            // Built only once; later register calls reuse the same instance.
            updateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each matching broadcast restarts the full chain from the famous request.
                    initData();
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_HOME_FRAGMENT_DATA");
        filter.addAction("BROADCAST_LOCATION_FINISH");
        // Registered with the hosting activity, so the activity must exist when start runs.
        mView.getViewActivity().registerReceiver(updateReceiver, filter);
    }

    private void unregisterUpdateReceiver() {
        if (updateReceiver != null) {
            // The activity may already be gone; the field is cleared either way, so the next start
            // registers a fresh receiver.
            if (mView.getViewActivity() != null) {
                mView.getViewActivity().unregisterReceiver(updateReceiver);
            }
            updateReceiver = null;
        }
    }

    private void loadInterestingScreen(){
        if (interestingApi == null) {
            interestingApi = HttpServiceFactory.create(InterestingApi.class);
        }
        Map<String, String> param = new HashMap<>();
        // Runs last in the chain, after the second screen completes.
        interestingApi.interestingFirstScreen(param)
                .compose(new DefaultTransformer<BaseResponse<InterstingFirstEntity>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(new Function<BaseResponse<InterstingFirstEntity>, InterstingFirstEntity>() {
                    @Override
                    public InterstingFirstEntity apply(BaseResponse<InterstingFirstEntity> baseResponse) throws Exception {
                        return baseResponse.getData();
                    }
                })
                .subscribe(new ToastObserver<InterstingFirstEntity>(mView.getViewActivity()) {
                    @Override
                    public void onNext(InterstingFirstEntity entity) {
                        if (entity != null) {
                            mView.showVolunteer(entity.getTravels());
                            // As with the second screen, the full layout is revealed only once the
                            // first screen has been shown.
                            if(firstScreenShown){
                                mView.showAllScreen();
                            }
                        } else {
                            mView.showVolunteer(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure clears the section by passing null, the same as the no-data
                        // case.
                        mView.showVolunteer(null);
                    }
                });

    }
}

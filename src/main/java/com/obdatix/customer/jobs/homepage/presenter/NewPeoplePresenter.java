/*
 * Drives a new-user rewards screen: it loads the red-package status, then the resource data, and
 * lets the user claim a red package. Both loads write into one shared containerEntity, and each
 * success pushes the data to the view and asks it to refresh its list. The resource request is
 * started from both the completion and the error callback of the status request. The loadFailed
 * flag carries the status outcome forward, so the resource error handler can tell whether anything
 * is on screen. A successful claim re-runs the status load so the screen shows the new state.
 */
package com.obdatix.customer.jobs.homepage.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.homepage.api.NewPeopleApi;
import com.obdatix.customer.jobs.homepage.contract.NewPeopleContract;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleContainerEntity;
import com.obdatix.common.entity.NewPeopleRedPackageEntity;
import com.obdatix.common.entity.NewPeopleResourceEntity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

public class NewPeoplePresenter extends BasePresenter<NewPeopleContract.NewPeopleView> implements NewPeopleContract.NewPeoplePresenter {

    /**
     * Holds the latest status and resource results; receiveRedPackage reads the stored days value
     * from here to choose which dialog to show.
     */
    private NewPeopleContainerEntity containerEntity = new NewPeopleContainerEntity();

    public NewPeoplePresenter(NewPeopleContract.NewPeopleView view) {
        super(view);
    }

    @Override
    public void start() {
        // Goes through getRedPackageStatus, which passes no scroll target, so the list is not
        // moved after the load.
        getRedPackageStatus();
    }

    @Override
    public void startToPosition(int position) {
        // The view is scrolled to this position once the status data arrives; for example
        // startToPosition(3) ends with showPosition(3). Passing -1 matches the no-scroll sentinel,
        // so no scroll happens.
        loadRedPackageStatus(position);
    }

    /**
     * Created lazily by whichever of the two loaders runs first, then reused by both.
     */
    private NewPeopleApi peopleApi;
    /**
     * Written by the status request and read only by the resource request's error handler, which
     * runs later because the resource request is started from the status observer's onComplete and
     * onError.
     */
    private boolean loadFailed;

    @Override
    public void getNewPeopleData() {

    }

    @Override
    public void receiveRedPackage(boolean isWechat) {
        // Both branches call the same endpoint and handle success the same way. The first shows a
        // loading dialog and reports errors through ToastObserver. The second unwraps the body
        // with Response::body instead of DefaultTransformer and shows no dialog.
        if (isWechat) {
            HttpServiceFactory.create(NewPeopleApi.class).receiveRedPackage(new HashMap())
                    .compose(new DefaultTransformer<>(mView.getViewActivity()))
                    .doOnSubscribe(disposable -> mView.showLoadingDialog())
                    .subscribe(new ToastObserver<BaseResponse<NewPeopleRedPackageEntity.Sign>>(mView.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<NewPeopleRedPackageEntity.Sign> entity) {
                            if (entity.getSuccess()) {
                                // A stored days value of 1 selects the popup; any other value, or
                                // no status loaded yet, leads to the task award dialog.
                                if (containerEntity != null && containerEntity.redPackageEntity != null && containerEntity.redPackageEntity.days == 1) {
                                    mView.showRedPopupWindow(entity.getData());
                                } else {
                                    // The award type comes from the stored days: days 7 gives type
                                    // 1 and days 3 gives type 0. With no status loaded, the type
                                    // is left unchanged.
                                    if (entity.getData() != null && containerEntity != null && containerEntity.redPackageEntity != null)
                                        entity.getData().type = containerEntity.redPackageEntity.days == 7 ? 1 : 0;
                                    mView.showTaskAwardDialog(entity.getData());
                                }
                                // Reloads the status so the view reflects the claimed package;
                                // that load in turn chains into the resource request.
                                getRedPackageStatus();
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Closes the dialog opened in doOnSubscribe on success; onError closes
                            // it on failure, since RxJava delivers only one of the two.
                            mView.dismissLoadingDialog();
                        }

                        @Override
                        public void onBusinessError(BusinessException e) {
                            super.onBusinessError(e);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mView.dismissLoadingDialog();
                        }
                    });
        } else {
            HttpServiceFactory.create(NewPeopleApi.class).receiveRedPackage(new HashMap<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(Response::body)
                    .subscribe(new BaseObserver<BaseResponse<NewPeopleRedPackageEntity.Sign>>(mView.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<NewPeopleRedPackageEntity.Sign> entity) {
                            // Same success handling as the dialog branch above, including the
                            // days-based choice and the status reload.
                            if (entity.getSuccess()) {
                                if (containerEntity != null && containerEntity.redPackageEntity != null && containerEntity.redPackageEntity.days == 1) {
                                    mView.showRedPopupWindow(entity.getData());
                                } else {
                                    if (entity.getData() != null && containerEntity != null && containerEntity.redPackageEntity != null)
                                        entity.getData().type = containerEntity.redPackageEntity.days == 7 ? 1 : 0;
                                    mView.showTaskAwardDialog(entity.getData());
                                }
                                getRedPackageStatus();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onBusinessError(BusinessException e) {
                            super.onBusinessError(e);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }

    /**
     * Reloads the status without scrolling by passing the -1 sentinel that loadRedPackageStatus
     * treats as no target.
     */
    public void getRedPackageStatus() {
        loadRedPackageStatus(-1);
    }

    /**
     * needPosition is -1 for no scroll, otherwise the list index to show once the data arrives.
     */
    private void loadRedPackageStatus(final int needPosition) {
        if (peopleApi == null) {
            peopleApi = HttpServiceFactory.create(NewPeopleApi.class);
        }
        HashMap map = new HashMap();
        // The refresh indicator is turned on at subscription and turned off in both onComplete and
        // onError.
        peopleApi.getRedPackageStatus(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.setRefreshing(true))
                .subscribe(new ToastObserver<BaseResponse<NewPeopleRedPackageEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<NewPeopleRedPackageEntity> entity) {
                        // Cleared on every success, so an earlier failure no longer leads the
                        // resource handler to show the empty view.
                        loadFailed = false;
                        if (containerEntity != null) {
                            containerEntity.redPackageEntity = entity.getData();
                            mView.showRedPackageData(containerEntity.redPackageEntity);
                            mView.updateList();
                            if (needPosition != -1) {
                                mView.showPosition(needPosition);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {
                        mView.setRefreshing(false);
                        // Chained here so that loadFailed has already been set when the resource
                        // request's error handler reads it.
                        getNewPeopleResList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadFailed = true;
                        mView.setRefreshing(false);
                        // The resource request is still made after a status failure; the empty
                        // view appears only if that request fails as well.
                        getNewPeopleResList();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        // business code 101005 is not reported to the user
                        if (e.getCode() != 101005) {
                            super.onBusinessError(e);
                        }
                    }
                });
    }

    /**
     * Loads the resource section into containerEntity. It is normally started by the status
     * observer after loadFailed has been set.
     */
    public void getNewPeopleResList() {
        if (peopleApi == null) {
            peopleApi = HttpServiceFactory.create(NewPeopleApi.class);
        }
        HashMap map = new HashMap();
        peopleApi.getNewPeopleResourceEntity(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<NewPeopleResourceEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<NewPeopleResourceEntity> entity) {
                        if (containerEntity != null) {
                            containerEntity.newPeopleResourceEntity = entity.getData();
                            // Passes the whole container, so the view gets the stored status
                            // together with the new resources.
                            mView.showNewPeopleResourceData(containerEntity);
                            mView.updateList();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The empty view appears only when both requests have failed; if the
                        // status loaded, the screen keeps showing that data.
                        if (loadFailed) {
                            mView.showEmptyView(1);
                        }
                    }
                });
    }
}

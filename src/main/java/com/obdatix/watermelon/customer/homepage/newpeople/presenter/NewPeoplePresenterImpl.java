/*
 * Implements the new-user presenter. It pages the task list, fetches the new-user red package
 * steps, and claims a package by type. Each call goes through a NewPeopleApi made by
 * HttpServiceFactory, is bound to the view's lifecycle, and is observed by a ToastObserver. When a
 * list page completes, it starts the red package steps request, so the steps reload after every
 * page that loads without error. The list request receives the raw Retrofit Response and sets its
 * own schedulers instead of using DefaultTransformer.
 */
package com.obdatix.watermelon.customer.homepage.newpeople.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.watermelon.customer.homepage.newpeople.api.NewPeopleApi;
import com.obdatix.watermelon.customer.homepage.newpeople.contract.NewPeopleContract;
import com.obdatix.watermelon.customer.homepage.newpeople.entity.NewPeopleEntity;
import com.obdatix.watermelon.customer.homepage.newpeople.entity.NewUserRedInfo;
import com.obdatix.watermelon.customer.homepage.newpeople.entity.NewUserRedStatus;
import com.obdatix.watermelon.customer.homepage.newpeople.entity.RedDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

public class NewPeoplePresenterImpl extends BasePresenter<NewPeopleContract.NewPeopleView> implements NewPeopleContract.NewPeoplePresenter{
    public NewPeoplePresenterImpl(NewPeopleContract.NewPeopleView view) {
        super(view);
    }

    @Deprecated
    @Override
    public void checkRedPackageStatus() {
        NewPeopleApi redIrmApi = HttpServiceFactory.create(NewPeopleApi.class);
        redIrmApi.getRedPackageStatus(new HashMap<>())
                .compose(new DefaultTransformer<BaseResponse<NewUserRedStatus>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    view.showProgress();
                })
                .subscribe(new ToastObserver<BaseResponse<NewUserRedStatus>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<NewUserRedStatus> baseResponse) {
                        if(baseResponse.getData() != null){

                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void receiveRedPackage(int type) {
        NewPeopleApi redIrmApi = HttpServiceFactory.create(NewPeopleApi.class);
        Map<String,String> params = new HashMap<>();
        params.put("type",String.valueOf(type));
        redIrmApi.receiveRedPackage(params)
                .compose(new DefaultTransformer<BaseResponse<RedDetail>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // Progress appears when the subscription starts. Both onComplete and onError
                    // hide it, because only one of them runs.
                    view.showProgress();
                })
                .subscribe(new ToastObserver<BaseResponse<RedDetail>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<RedDetail> baseResponse) {
                      view.showRedPopupWindow(baseResponse.getData());
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void getNewPeopleRedPackageInfo() {
        NewPeopleApi newPeopleApi = HttpServiceFactory.create(NewPeopleApi.class);

        newPeopleApi.getNewUserRedPackageInfo(new HashMap<>())
                .debounce(1, TimeUnit.SECONDS)
                .compose(new DefaultTransformer<BaseResponse<ArrayList<NewUserRedInfo>>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ArrayList<NewUserRedInfo>>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ArrayList<NewUserRedInfo>> baseResponse) {
                        view.showRedPackageStep(baseResponse.getData());
                    }

                    @Override
                    public void onComplete() {
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    @Override
    public void getNewPeopleListData(int pageNum, int pageSize) {
        if (!NetworkUtil.isNetWork(view.getViewActivity())) {
            ToastUtil.showLongStr("加载失败，请检查网络后重试...");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // String concatenation turns the ints into strings, so page 2 with size 20 sends pageNum
        // "2" and pageSize "20".
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        NewPeopleApi newPeopleApi = HttpServiceFactory.create(NewPeopleApi.class);
        newPeopleApi.getNewPersonList(params)
                .compose(view.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ToastObserver<Response<BaseResponse<NewPeopleEntity>>>(view.getViewActivity()) {
                    @Override
                    public void onNext(Response<BaseResponse<NewPeopleEntity>> lRsponse) {
                        // Retrofit leaves body null for an unsuccessful HTTP status, and that case
                        // goes to dealLoadDataError. Page 1 chooses between a refreshed list and
                        // the no-data view. A later page needs the entity, its resource page and
                        // its results all non-null before it appends; otherwise it calls
                        // loadNoData. For example, page 3 with null results calls loadNoData.
                        if (lRsponse != null && lRsponse.body() != null) {
                            BaseResponse<NewPeopleEntity> baseResponse = lRsponse.body();
                            NewPeopleEntity newPeopleEntity = baseResponse.getData();
                            if (pageNum == 1) {
                                if (newPeopleEntity != null) {
                                    view.refreshTaskList(newPeopleEntity);
                                } else {
                                    view.showNoDataView();
                                }
                            } else {
                                if (newPeopleEntity != null && newPeopleEntity.getResourcePage() != null && newPeopleEntity.getResourcePage().results != null) {
                                    view.loadMoreFinish(newPeopleEntity);
                                } else {
                                    view.loadNoData();
                                }
                            }
                        }else {
                            view.dealLoadDataError();
                        }
                    }

                    // RxJava does not call onComplete after onError, so a failed page load skips
                    // the red package fetch.
                    @Override
                    public void onComplete() {
                        //列表加载完成后再拉取红包信息
                        getNewPeopleRedPackageInfo();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dealLoadDataError();
                    }
                });
    }
}

/*
 * Requests one page of the home feed's quality list and routes the result to one of several view
 * callbacks. The choice depends on the page number and on whether the page has items. The caller
 * supplies pageNum and pageSize, and the request type is fixed at 1. The call runs on the IO
 * scheduler and delivers on the main thread. The Retrofit response is unwrapped to its body before
 * the observer chooses between refresh, empty, load-more, end-of-list and error.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.homepage.api.HomeFeedApi;
import com.obdatix.customer.jobs.homepage.entity.TwentyMoneyEntity;
import com.obdatix.customer.jobs.job.contract.QualityListContract;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

public class TodayQualityPresenter extends BasePresenter<QualityListContract.QualityListView> implements QualityListContract.QualityListPresenter{


    /**
     * Sent as the "type" parameter; no method here changes it from 1.
     */
    private int type =1;
    public TodayQualityPresenter(QualityListContract.QualityListView view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getTodayQualityList(int pageNum, int pageSize) {
        HomeFeedApi homeFeedApi = HttpServiceFactory.create(HomeFeedApi.class);
        Map<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        homeFeedApi.todayQualityList(map)
                .compose(view.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(Response::body)
                .subscribe(new BaseObserver<BaseResponse<TwentyMoneyEntity>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TwentyMoneyEntity> response) {
                        if (response != null && response.getData() != null) {
                            TwentyMoneyEntity data = response.getData();
                            // Page 1 is a refresh: items replace the list, and no items means the
                            // whole list is empty. Any later page appends, and an empty page means
                            // the end; e.g. pageNum 3 with no resource locations calls
                            // onLoadFinish.
                            if (pageNum == 1) {
                                if (data != null && data.getRecourceLocations() != null && !data.getRecourceLocations().isEmpty()) {

                                    view.onRefresh(data);
                                } else {
                                    view.onDataNull();
                                }
                            }else {

                                if (data!= null && data.getRecourceLocations() != null && !data.getRecourceLocations().isEmpty()) {
                                    view.onLoadMore(data);
                                } else {
                                    view.onLoadFinish();
                                }
                            }
                        }else {
                            // A body without data is shown the same way as a failed request.
                            view.onDataError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the base observer's own error handling, the view is switched to
                        // its error state.
                        view.onDataError();
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
}

/*
 * Handles the favourite toggle and the paged diary list for a job detail screen, plus a
 * floating-notice check and a flash-focus request. collect either sends a logged-out user to
 * login, removes an existing favourite, or adds a new one. On success it updates both the view and
 * the passed entity, so the next tap takes the opposite branch, and broadcasts so another screen
 * can refresh its counts. The diary methods share pageNum and hasMore: fetchDiaryList restarts at
 * page 0, each successful page advances the counter and records whether more exist, and
 * fetchMoreDiaryList answers noMore once the server reports no next page.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.content.Context;
import android.os.Bundle;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.WorkDetailContract;
import com.obdatix.customer.jobs.job.entity.DiaryItemListResp;
import com.obdatix.customer.jobs.job.entity.FloatStateResp;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * 通用的工作详情
 */

public class WorkCollectPresenter extends JobApplyPresenter<WorkDetailContract.WorkDetailView> implements WorkDetailContract.WorkDetailPresenter {

    /**
     * Next diary page to request, 0-based; reset by fetchDiaryList and advanced only after a
     * successful page.
     */
    private int pageNum;
    private static final int pageSize = 10;
    /**
     * Starts true, so a load-more before any first page is still allowed to request.
     */
    private boolean hasMore = true;

    public WorkCollectPresenter(WorkDetailContract.WorkDetailView view) {
        super(view);
    }

    @Override
    public void fetchDetail() {

    }

    @Override
    public void collect(WorkDetailEntity workDetail, long partJobId) {
        Context context = view.getViewActivity();
        // Logged-out users get a toast and the login route, and no request is sent.
        if (LoginUtil.isLogout(context)) {
            view.showToast(context.getString(R.string.should_login));
            RouteBuilder.newInstance("/me/login").navigation(context);
        } else if (workDetail.isHasFavorite()) {//只有登录的时候判断这个属性才会有用
            Map<String, String> map = new HashMap<>();
            // Deletion is keyed by the favourite record id stored on the entity, not the job id; a
            // successful add below stores that id.
            map.put("partJobFavoriteId", String.valueOf(workDetail.getPartJobFavoriteId()));
            HttpServiceFactory.create(JobService.class)
                    .favoriteDelete(map)
                    .compose(new DefaultTransformer<>(view.getViewActivity()))
                    .compose(view.bindToLifecycle())
                    .doOnSubscribe(disposable -> view.showProgress())
                    .subscribe(new ToastObserver<BaseResponse>(context) {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // State changes only when the server reports success; a failure
                            // response leaves the view and the entity untouched.
                            if (baseResponse != null && baseResponse.getSuccess()) {
                                ToastUtil.showCustomizeToast(context, baseResponse.getMsg());
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("refreshNum", true);
                                // The refreshNum flag rides along on the broadcast so receivers of
                                // this action can reload their counts.
                                BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
                                view.setCollection(false);
                                // Clearing the flag on the entity makes the next collect call take
                                // the add branch.
                                workDetail.setHasFavorite(false);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Hides the progress shown by doOnSubscribe once the request
                            // completes.
                            view.hideProgress();
                        }
                    });

        } else {
            // Records a statistics event with the job id before the add request is sent.
            StatisticsUtil.simpleStatisticsPartJobIdAction(context, "C0070001", partJobId);
            Map<String, String> map = new HashMap<>();
            map.put("type", "PART_JOB");
            // The favourite is added with type PART_JOB and the job id as its business id.
            map.put("businessId", String.valueOf(partJobId));
            HttpServiceFactory.create(JobService.class)
                    .favoriteAdd(map)
                    .compose(new DefaultTransformer<>(view.getViewActivity()))
                    .compose(view.bindToLifecycle())
                    .doOnSubscribe(disposable -> view.showProgress())
                    .subscribe(new ToastObserver<BaseResponse<String>>(context) {
                        @Override
                        public void onNext(BaseResponse<String> stringBaseResponse) {
                            if (stringBaseResponse != null && stringBaseResponse.getSuccess()) {
                                ToastUtil.showCustomizeToast(context, stringBaseResponse.getMsg());
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("refreshNum", true);
                                BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
                                // The server returns the new favourite record id as string data;
                                // e.g. "42" is stored as 42 so a later delete can send it.
                                workDetail.setPartJobFavoriteId(Integer.parseInt(stringBaseResponse.getData()));
                                view.setCollection(true);
                                workDetail.setHasFavorite(true);
                            }

                        }

                        @Override
                        public void onComplete() {
                            view.hideProgress();
                        }
                    });


        }

    }


    @SuppressWarnings("unchecked")
    @Override
    public void jobFlashFocus() {
        // Sends an empty parameter map, and both the response and completion are ignored, so the
        // call never changes the view.
        HashMap<String, String> params = new HashMap<>();
        HttpServiceFactory.create(JobService.class)
                .jobFlashFocus(params)
                .compose(view.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<BaseResponse<Object>>>(view.getViewActivity()) {
                    @Override
                    public void onNext(Response<BaseResponse<Object>> stringBaseResponse) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    @Override
    public void destroy() {

    }

    @Override
    public void fetchDiaryList(String partJobId) {
        Map<String, String> map = new HashMap<>();
        // Restarts paging at 0. After a successful first page pageNum is 1, so the next
        // fetchMoreDiaryList asks for page 1.
        pageNum = 0;

        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        map.put("partJobId", partJobId);
        requestDiaryPage(map)
                .subscribe(new ToastObserver<BaseResponse<DiaryItemListResp>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<DiaryItemListResp> diaryListBean) {
                        if (diaryListBean.getSuccess() && diaryListBean.getData() != null) {
                            pageNum++;
                            view.showDiaryList(diaryListBean.getData().getResults());
                            // The server's hasNext decides whether fetchMoreDiaryList will request
                            // again or report noMore.
                            hasMore = diaryListBean.getData().isHasNext();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    /**
     * Builds the shared diary request with the common transformer and lifecycle binding; each
     * caller supplies its own map and subscribes.
     */
    private Observable<BaseResponse<DiaryItemListResp>> requestDiaryPage(Map<String, String> map) {
        return HttpServiceFactory.create(JobService.class)
                .getDetailList(map)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle());
    }

    @Override
    public void fetchMoreDiaryList(String partJobId) {
        // Once a page has reported no next page, no request is sent and the view is told there is
        // no more.
        if (hasMore) {
            Map<String, String> map = new HashMap<>();
            map.put("pageNum", pageNum + "");
            map.put("pageSize", pageSize + "");
            map.put("partJobId", partJobId);
            requestDiaryPage(map)
                    .subscribe(new ToastObserver<BaseResponse<DiaryItemListResp>>(view.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<DiaryItemListResp> diaryListBean) {
                            if (diaryListBean.getSuccess() && diaryListBean.getData() != null) {
                                pageNum++;
                                view.showMoreDiaryList(diaryListBean.getData().getResults());
                                // Unlike the first load, these results go to showMoreDiaryList, so
                                // the view receives them as an additional page.
                                hasMore = diaryListBean.getData().isHasNext();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            view.noMore();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fetchFloatState(String partJobId) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", partJobId);
        // Uses plain consumers and no shared transformer, so a failure never reaches the view.
        HttpServiceFactory.create(JobService.class)
                .getFloatState(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLifecycle())
                .subscribe(new Consumer<Response<BaseResponse<FloatStateResp>>>() {
                    @Override
                    public void accept(Response<BaseResponse<FloatStateResp>> baseResponseResult) throws Exception {
                        // The notice shows only when there is a body, the request succeeded, data
                        // exists and its flag is true; any other outcome changes nothing.
                        if (baseResponseResult.body() != null) {
                            BaseResponse<FloatStateResp> response = baseResponseResult.body();
                            if (response.getSuccess() && response.getData() != null && response.getData().isFlag()) {
                                view.showNotice();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

}

/*
 * Loads company evaluations in two forms: a summary (average score and classification list) taken
 * from page 1 with classification key 0, and paged lists filtered by a classification key. Both
 * methods call the same getCompanyEval endpoint with a string map and add their subscriptions to
 * one CompositeDisposable, which clearAllFetch clears. No lifecycle binding is applied here, so
 * cancelling requests still in flight depends on clearAllFetch being called.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.contract.EvaluationContract;
import com.obdatix.customer.jobs.job.entity.EvalPageResp;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsPresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class CompanyEvalPresenter extends AbsPresenter<EvaluationContract.EvaluationView> implements EvaluationContract.EvaluationPresenter{
    /**
     * Values a caller can pass as the type argument of fetchEvaluateListInfo, which sends them as
     * classificationKey. TYPE_DEFAULT equals the key 0 that the summary request uses.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_FOUR = 4;

    private int page = 0;
    /**
     * Holds every subscription started by this presenter. clear() disposes them but keeps the
     * container usable for later requests, which dispose() would not.
     */
    private CompositeDisposable disposables;

    public CompanyEvalPresenter(EvaluationContract.EvaluationView mView) {
        super(mView);
        disposables = new CompositeDisposable();
    }

    /**
     * Always asks for page 1 with page size 10 and key 0. Only the average score and the
     * classification list are used; page results in the same response are ignored. Progress is
     * shown on subscribe. When the success flag is false or the data is null, the server's message
     * is toasted.
     */
    @Override
    public void fetchEvaluateInfo(String companyId) {
        Map<String, String> map = new HashMap<>();
        map.put("companyIds", companyId);
        map.put("pageNum", "1");
        map.put("pageSize", String.valueOf(10));
        map.put("classificationKey", "0");
        disposables.add(HttpServiceFactory.create(JobService.class).getCompanyEval(map)
                .compose(new DefaultTransformer<BaseResponse<EvalPageResp>>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new Consumer<BaseResponse<EvalPageResp>>() {
                    @Override
                    public void accept(BaseResponse<EvalPageResp> baseResponse) throws Exception {
                        if (baseResponse.getSuccess() && baseResponse.getData() != null) {
                            mView.showScore(baseResponse.getData().getAvg());
                            mView.showType(baseResponse.getData().getClassificationList());
                        } else {
                            ToastUtil.showShortStr(baseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Supplying an error consumer keeps RxJava from sending the failure to its
                    // global error handler as an unhandled error.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Builds the same request from the arguments. For example, type 2 and pageNum 3 send pageNum
     * "3", pageSize "10" and classificationKey "2". The results and the isEnd flag go to showList,
     * so the view can tell when to stop paging.
     */
    @Override
    public void fetchEvaluateListInfo(int type, int pageNum, String companyId) {
        Map<String, String> map = new HashMap<>();
        map.put("companyIds", companyId);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(10));
        map.put("classificationKey", String.valueOf(type));
        disposables.add(HttpServiceFactory.create(JobService.class).getCompanyEval(map)
                .compose(new DefaultTransformer<BaseResponse<EvalPageResp>>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new Consumer<BaseResponse<EvalPageResp>>() {
                    @Override
                    public void accept(BaseResponse<EvalPageResp> baseResponse) throws Exception {
                        if (baseResponse.getSuccess() && baseResponse.getData() != null) {
                            // If the page info or its result list is null, a fixed toast is shown
                            // instead of calling showList. An empty but non-null list still
                            // reaches showList.
                            if (baseResponse.getData().getPageInfo() != null && baseResponse.getData().getPageInfo().getResults() != null)
                                mView.showList(baseResponse.getData().getPageInfo().getResults(),
                                        baseResponse.getData().getPageInfo().isEnd());
                            else ToastUtil.showShortStr("暂无数据");
                        } else {
                            ToastUtil.showShortStr(baseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // onComplete never runs after an error, so this handler hides the progress
                    // indicator itself, after printing the trace and showing a fixed toast.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtil.showShortStr("获取数据失败");
                        mView.hideProgress();
                    }
                }, new Action() {
                    // Runs only when the request succeeds, because completion and error are
                    // mutually exclusive in RxJava.
                    @Override
                    public void run() throws Exception {
                        mView.hideProgress();
                    }
                }));
    }

    /**
     * Disposes every pending request from both fetch methods. The presenter can still start new
     * ones afterwards.
     */
    @Override
    public void clearAllFetch() {
        disposables.clear();
    }
}

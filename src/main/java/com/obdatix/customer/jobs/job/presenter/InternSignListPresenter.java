/*
 * Loads one page of intern sign-up entries for a chosen type and hands the response to the view.
 * Each call builds the query map, cancels any earlier request still pending, and subscribes a new
 * one. The new request's handle is kept so the next call can cancel it, and network failures reach
 * the view through badNet.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.InternSignContract;
import com.obdatix.customer.jobs.job.entity.InternSignListBean;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class InternSignListPresenter extends AbsPresenter<InternSignContract.InternSignView> implements InternSignContract.InternSignPresenter {

    /**
     * Created once in the constructor and reused for every page request.
     */
    private JobService jobService;
    /**
     * The page request in flight. A new request cancels it, so a late answer for one type can't
     * fill the list of the type chosen since.
     */
    private Disposable request;

    public InternSignListPresenter(InternSignContract.InternSignView internSignView) {
        super(internSignView);
        jobService = HttpServiceFactory.create(JobService.class);
    }


    @Override
    public void getInternSignListByType(int pageNum, int pageSize,int type) {
        // All three numbers are sent as strings; for example, page 2 of 20 items of type 1 becomes
        // pageNum "2", pageSize "20" and type "1".
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", String.valueOf(type));
        // This must run before the new subscription, because onSubscribe overwrites the field and
        // the old handle would then be lost.
        if (request != null) {
            request.dispose();
        }

        jobService.getInternSignListByType(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<InternSignListBean>>(mView.getViewActivity()) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps this request's handle so that the next call to
                        // getInternSignListByType can dispose of it.
                        request = d;
                    }

                    @Override
                    public void onNext(BaseResponse<InternSignListBean> response) {
                        mView.showInterSignResult(response);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        // Keeps the base observer's handling first, then lets the view show its
                        // bad-network state.
                        super.onBadNetError(e);
                        mView.badNet();
                    }
                });


    }
}

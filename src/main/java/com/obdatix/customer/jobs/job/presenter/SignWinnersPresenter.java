/*
 * Loads a paged list of sign-up winners for one part-time job and hands each page to the view. The
 * job id comes from the launching bundle. Task and refresh start at page 1, while load advances
 * the shared page counter before it requests. If a later page fails, the counter is rolled back so
 * the next load asks for that page again. Each response goes through the shared transformer and
 * the view's lifecycle binding, and only its data payload reaches the view.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.WinnersContract;
import com.obdatix.customer.jobs.job.entity.SignWinnersEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SignWinnersPresenter extends BasePresenter<WinnersContract.WinnersView> implements WinnersContract.WinnersPresenter {

    /**
     * 1-based page counter shared by refresh, load and the error rollback in loadWinners.
     */
    private int pageNum = 1;
    private int pageSize;

    private long partJobId;

    public SignWinnersPresenter(WinnersContract.WinnersView view, Bundle bundle) {
        super(view);
        // A missing "partJobId" key yields 0, and 0 is still sent as the id.
        partJobId = bundle.getLong("partJobId", 0);
        pageSize = 10;
    }

    @Override
    public void task() {
        loadWinners();
    }

    private void loadWinners() {
        // Captures the page this request is for, so the error handler can tell whether pageNum has
        // moved on since.
        final int requestedPage = pageNum;
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", String.valueOf(partJobId));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        HttpServiceFactory.create(JobService.class)
                .getSignWinnerList(map)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<SignWinnersEntity>(view.getViewActivity()) {
                    @Override
                    public void onNext(SignWinnersEntity signWinnersEntity) {
                        // Passes the live pageNum, which the view can use to decide between
                        // replacing and appending.
                        view.onLoaded(signWinnersEntity, pageNum, pageSize);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Rolls back only for pages after the first, and only if no refresh or
                        // load changed pageNum meanwhile. Example: load moves 2 to 3, page 3
                        // fails, and pageNum returns to 2 so the next load requests 3 again; if a
                        // refresh had reset it to 1, it stays 1.
                        if (requestedPage > 1 && pageNum == requestedPage) {
                            pageNum = requestedPage - 1;
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.onComplete();
                    }
                });
    }


    @Override
    public void refresh() {
        pageNum = 1;
        loadWinners();
    }

    @Override
    public void load() {
        // Incremented before the request; the error handler undoes this if the page fails.
        pageNum++;
        loadWinners();
    }
}

/*
 * Presents ticket exchange and ticket listing. exchangeTicket posts a ticket key and hands the
 * full response to the view. getTicketList fetches one page of tickets filtered by status and
 * shows progress only while the first page loads. Its network and server failures go to separate
 * view states. getExchangeTask builds a page URL by appending the stored token to the given url.
 */
package com.obdatix.customer.task.presenter;

import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.contract.TicketExchangeContract;
import com.obdatix.common.entity.TicketDetailBean;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.customer.task.api.TicketApi;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class TicketExchangePresenter extends AbsPresenter<TicketExchangeContract.View2> implements TicketExchangeContract.Presenter {


    private TicketApi ticketApi;

    public TicketExchangePresenter(TicketExchangeContract.View2 view2) {
        super(view2);
        ticketApi = HttpServiceFactory.create(TicketApi.class);
    }

    @Override
    public void exchangeTicket(String ticketKey) {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("ticketKey", ticketKey);

        // isErrorResponse returns false for every response, so exchange results arrive in onNext
        // together with their code and message, and showExchangeCardResult receives the whole
        // response.
        ticketApi.exchangeTicket(mMap).compose(new DefaultTransformer<BaseResponse<TicketDetailBean>>(mView.getViewActivity()) {
            @Override
            public boolean isErrorResponse(Integer code, String msg, Boolean hasData) {
                return false;
            }
        }
        ).compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<TicketDetailBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TicketDetailBean> mTicketDetailBeanBaseResponse) {
                        // A null response shows a fixed toast instead of calling the view.
                        if (mTicketDetailBeanBaseResponse == null) {
                            ToastUtil.showShortStr("服务器出错");
                        } else {
                            mView.showExchangeCardResult(mTicketDetailBeanBaseResponse);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getTicketList(int pageNum, int pageSize, int status) {
        Map<String, String> maps = new HashMap<>();
        maps.put("status", String.valueOf(status));
        maps.put("pageNum", String.valueOf(pageNum));
        maps.put("pageSize", String.valueOf(pageSize));
        ticketApi.getTicketList(maps).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // Only page 1 shows the progress indicator, so loading later pages does not
                    // cover the list. hideProgress is still called for every page.
                    if (pageNum == 1) {
                        mView.showProgress();
                    }
                })
                .map(BaseResponse::getData)
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<TicketListBean>(mView.getViewActivity()) {
                    @Override
                    public void onNext(TicketListBean ticketListBeanBaseResponse) {
                        mView.showTicketList(ticketListBeanBaseResponse);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        mView.badNet();
                    }

                    @Override
                    public void onServerError(Throwable e) {
                        super.onServerError(e);
                        mView.severError();
                    }
                });

    }

    @Override
    public void getExchangeTask(String jumpLink, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The token is appended as another query parameter, so url is expected to already
            // contain a query string. For example, x?a=1 becomes x?a=1&token=T. An empty url does
            // nothing.
            mView.showDuiBa(url + "&token=" + DBUtil.getToken(mView.getViewActivity()));
        }
    }

}

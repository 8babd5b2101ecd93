/*
 * Loads one page of tickets filtered by status. The data reaches the view only when the response
 * code is 4000; any other code shows the response message as a toast. Progress is shown only for
 * the first page and is hidden on completion. Bad-network and server errors go to distinct view
 * callbacks.
 */
package com.obdatix.customer.task.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.contract.TicketListContract;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.customer.task.api.TicketApi;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import java.util.HashMap;
import java.util.Map;

public class TicketListPresenter extends AbsPresenter<TicketListContract.View2> implements TicketListContract.Presenter {
    private TicketApi ticketApi;

    public TicketListPresenter(TicketListContract.View2 view2) {
        super(view2);
        ticketApi = HttpServiceFactory.create(TicketApi.class);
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
                    // Only the first page shows the progress indicator; later pages load without
                    // it.
                    if (pageNum == 1) {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<TicketListBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TicketListBean> ticketListBeanBaseResponse) {
                        // A null response shows a fixed toast and leaves the list unchanged.
                        if (ticketListBeanBaseResponse == null) {
                            ToastUtil.showShortStr("服务器错误");
                            return;
                        }
                        // Only the code is checked here, not the success flag. For example, code
                        // 4001 shows getMsg as a toast and does not update the list.
                        if (ticketListBeanBaseResponse.getCode() == 4000) {
                            mView.showTicket(ticketListBeanBaseResponse.getData());
                        } else {
                            ToastUtil.showShortStr(ticketListBeanBaseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        // Calls super first so the base handling runs, then tells the view about
                        // the network failure; onServerError follows the same pattern.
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
}

/*
 * Loads the credit list once per performLoad call, using an empty parameter map, and switches the
 * view between an empty state and the list. The request is bound to the view's lifecycle, and no
 * progress indicator is shown.
 */
package com.obdatix.customer.me.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.me.contract.CreditListContract;
import com.obdatix.customer.me.entity.CreditListResp;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class CreditListPresenter extends BasePresenter<CreditListContract.View2> implements CreditListContract.Presenter {

    private ApiService apiService;

    public CreditListPresenter(CreditListContract.View2 view) {
        super(view);
        apiService = HttpServiceFactory.create(ApiService.class);
    }

    @Override
    public void performLoad() {
        apiService.getCreditList(new HashMap<>())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<CreditListResp>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<CreditListResp>> data) {
                        // A null response, null data or a list of size zero all count as empty.
                        // For example, a response carrying [] calls showEmpty and never calls
                        // showList with an empty list.
                        if (null == data || null == data.getData() || data.getData().size() == 0) {
                            mView.showEmpty();
                        } else {
                            mView.showList(data.getData());
                        }
                    }

                    // Nothing to clean up here, because no progress indicator was shown for this
                    // request.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}

/*
 * Fetches credit information for the view. performDetail sends the credit-info request, shows a
 * progress indicator on subscribe, and hands the response data to the view along with the caller's
 * isList flag. The progress indicator is hidden by the error hook on failure and by onComplete on
 * success, so both outcomes clear it.
 */
package com.obdatix.customer.me.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.me.contract.CreditDetailContract;
import com.obdatix.customer.me.entity.CreditInfoResp;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;

public class CreditDetailPresenter extends BasePresenter<CreditDetailContract.View2> implements CreditDetailContract.Presenter {

    private ApiService apiService;

    public CreditDetailPresenter(CreditDetailContract.View2 mView) {
        super(mView);
        apiService = HttpServiceFactory.create(ApiService.class);
    }

    @Override
    public void task() {
    }

    @Override
    public void performDetail(boolean isList) {
        // The map is sent empty, so the request carries no parameters from the caller.
        HashMap map = new HashMap<>();
        apiService.getCreditInfo(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<CreditInfoResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CreditInfoResp> data) {

                        // A missing response or missing data skips showDetail without any message,
                        // and onComplete still hides the progress indicator.
                        if (null == data || null == data.getData()) {
                            return;
                        }
                        // isList is passed through unchanged; this presenter does not read it.
                        mView.showDetail(data.getData(), isList);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}

/*
 * Asks the server which skip button the web view should show for a given url, and hands the result
 * to the view. The constructor registers the presenter with the view and creates the WebApi
 * service. getSkipResult posts the url as a form field and calls showSkipButton only when both the
 * response and its data are non-null.
 */
package com.obdatix.common.presenter;

import com.obdatix.common.api.WebApi;
import com.obdatix.common.contract.skip.SkipContractPresenter;
import com.obdatix.common.contract.skip.SkipContractView;
import com.obdatix.common.entity.WebEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;

public class WebSkipPresenter implements SkipContractPresenter {

    private SkipContractView view;

    private WebApi api;

    public WebSkipPresenter(SkipContractView view) {
        this.view = view;
        this.view.withPresenter(this);

        api = HttpServiceFactory.create(WebApi.class);
    }

    @Override
    public void task() {

    }


    @Override
    public void getSkipResult(final String url) {

        HashMap<String, String> params = new HashMap<>();
        params.put("url",url);
        api.getWebSkipButton(params)
                .compose(new DefaultTransformer<BaseResponse<WebEntity>>(view.getViewActivity()))
                .subscribe(new ToastObserver<BaseResponse<WebEntity>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<WebEntity> response) {

                        if (response != null && response.getData() != null) {
                            view.showSkipButton(response.getData(), url);
                        }

                    }

                    // Completion does nothing here, and onError is not overridden, so
                    // ToastObserver's own error handling applies.
                    @Override
                    public void onComplete() {

                    }
                });


    }


}

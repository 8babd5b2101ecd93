/*
 * Shows a credit level description. If the Bundle holds a ZhiMaResp under
 * ZhiMaCreditDetailActivity.TAG, it is used directly, as it is when the page is opened from
 * ZhiMaAuthPresenter. Otherwise the level is fetched from the server with user type "1", and a
 * placeholder is shown when no data comes back.
 */
package com.obdatix.customer.me.presenter;

import android.os.Bundle;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.me.contract.CreditLevelContract;
import com.obdatix.customer.me.entity.ZhiMaResp;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.customer.me.ui.ZhiMaCreditDetailActivity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import java.util.HashMap;
import java.util.Map;

public class ZhiMaDetailPresenter extends AbsPresenter<CreditLevelContract.View2> implements CreditLevelContract.Presenter{

    /**
     * May be null, in which case getDetail always uses the network path.
     */
    private Bundle bundle;

    public ZhiMaDetailPresenter(CreditLevelContract.View2 mView,Bundle bundle) {
        super(mView);
        this.bundle = bundle;
    }

    @Override
    public void getDetail() {
        ZhiMaResp zhiMaResp;
        // The assignment inside the condition means a null bundle and a missing parcelable both
        // fall through to the server request.
        if (bundle != null && (zhiMaResp = bundle.getParcelable(ZhiMaCreditDetailActivity.TAG)) != null ){
            mView.showLevelDesc(zhiMaResp.getCreditLevel());
        }else{
            Map<String,String> map = new HashMap<>();
            map.put(ZhiMaAuthPresenter.KEY_USER_TYPE,"1");
            HttpServiceFactory.create(ApiService.class)
                    .queryZhiMa(map)
                    .compose(new DefaultTransformer<BaseResponse<ZhiMaResp>>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .doOnSubscribe(disposable -> mView.showProgress())
                    .doOnError(throwable -> mView.hideProgress())
                    .subscribe(new ToastObserver<BaseResponse<ZhiMaResp>>(mView.getViewActivity()) {

                        @Override
                        public void onNext(BaseResponse<ZhiMaResp> zhiMaRespBaseResponse) {
                            if (zhiMaRespBaseResponse.getData() != null){
                                mView.showLevelDesc(zhiMaRespBaseResponse.getData().getCreditLevel());
                            }else{
                                // A response with no data still updates the view, showing fixed
                                // placeholder text instead of a level.
                                mView.showLevelDesc("未 知");
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Progress is hidden here on success, and by doOnError on failure.
                            mView.hideProgress();
                        }
                    });
        }
    }
}

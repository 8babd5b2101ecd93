/*
 * Fetches a company's details, along with one page of its jobs, and passes them to the view. The
 * request carries companyId, pageNum and pageSize. Progress is shown only for the first page. A
 * response is shown only if it is non-null and carries the success code. A network failure also
 * switches the view to its no-network state.
 */
package com.obdatix.customer.jobs.famouscompany.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.famouscompany.contract.CompanyDetailContract;
import com.obdatix.customer.jobs.famouscompany.api.CompanyApi;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class CompanyDetailPresenter extends BasePresenter<CompanyDetailContract.View2> implements CompanyDetailContract.Presenter {
    private CompanyApi companyApi;

    public CompanyDetailPresenter(CompanyDetailContract.View2 mView) {
        super(mView);
        // Created once per presenter and reused by every getCompanyDetail call.
        companyApi = HttpServiceFactory.create(CompanyApi.class);
    }

    @Override
    public void getCompanyDetail(String companyId, int pageNum, int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("id", companyId);
        map.put("pageNum", pageNum+"");
        map.put("pageSize", pageSize+"");
        companyApi.getCompanyDetail(map).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(disposable -> {
                    // Only page 1 shows a progress indicator, so loading later pages does not
                    // block the screen; hideProgress still runs on every completion or error.
                    if (pageNum == 1) {
                        mView.showProgress();
                    }
                })
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<CompanyDetailEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CompanyDetailEntity> response) {
                        // A null response shows a toast and the empty view. A code other than 4000
                        // shows only the server message and leaves the current content in place.
                        // Only code 4000 reaches showData.
                        if (response == null) {
                            ToastUtil.showShortStr("服务器出错");
                            mView.showEmptyView();
                        } else if(response.getCode() != 4000) {
                            ToastUtil.showShortStr(response.getMsg());
                        } else {
                            mView.showData(response.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBadNetError(Throwable throwable) {
                        // The base observer's handling runs first; the view is then switched to
                        // its no-network state.
                        super.onBadNetError(throwable);
                        mView.noNet();
                    }
                });
    }
}

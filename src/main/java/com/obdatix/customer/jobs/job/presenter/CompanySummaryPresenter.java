/*
 * Loads a company's home-page summary and hands it to the view. The constructor reads companyId
 * and applySourceType from the route bundle. It closes the page with an error toast when the
 * bundle is absent or companyId is 0. task() then requests the summary by companyId. A non-null
 * result goes to the view together with the stored source type and id; a null result closes the
 * page.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.CompanyInfoContract;
import com.obdatix.customer.jobs.job.entity.CompanySummaryEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 公司主页信息
 */

public class CompanySummaryPresenter extends BasePresenter<CompanyInfoContract.CompanyInfoView> implements CompanyInfoContract.CompanyInfoPresenter {
    /**
     * Defaults to OTHER when the bundle lacks the key, and is passed unchanged to the view along
     * with the loaded data.
     */
    private String applySourceType ="OTHER";

    public CompanySummaryPresenter(CompanyInfoContract.CompanyInfoView view, Bundle bundle) {
        super(view);
        // Field initializers run before this body wherever the field is declared, so companyId
        // starts at 0 here; 0 also serves as the "missing id" value checked below.
        this.companyId = 0;
        if (null == bundle) {
            view.showToast(view.getViewActivity().getString(R.string.extras_error));
            view.finish();
        } else {
            companyId = RouteParamParser.parse(bundle, "companyId", 0);
            applySourceType = RouteParamParser.parse(bundle, "applySourceType", "OTHER");
            if (companyId == 0) {
                view.showToast(view.getViewActivity().getString(R.string.extras_error));
                view.finish();
            }
        }
    }

    private long companyId;

    @Override
    public void task() {
        loadCompanySummary();
    }

    /**
     * 获取加载公司数据
     */
    private void loadCompanySummary() {
        // Without a connection only a toast is shown: no request is made and the progress state is
        // left untouched.
        if (!NetworkUtil.isNetWork(view.getViewActivity())) {
            view.showToast("请检查您的网络");
            return;
        }
        Map<String, String> param = new HashMap<>();
        // The id is sent as text, so 1024 becomes "1024".
        param.put("companyId", String.valueOf(companyId));
        HttpServiceFactory.create(JobService.class).getCompanyHomePage(param)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<CompanySummaryEntity>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CompanySummaryEntity> response) {
                        CompanySummaryEntity companyInfo = response.getData();
                        // Null data means no such company, and the page is closed.
                        if (null != companyInfo) {
                            String companyLogo = companyInfo.logo;
                            String companyName = companyInfo.name;
                            view.setCompanyWithData(companyLogo, companyName, companyInfo,applySourceType,companyId);
                        } else {
                            view.showToast("没有该公司信息");
                            view.finish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Progress is hidden here, on normal completion of the request.
                        view.hideProgress();
                    }
                });
    }
}

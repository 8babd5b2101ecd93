/*
 * Declares a sign detail screen inside an interface, so the nested interfaces are implicitly
 * public and the constant is public static final. Presenter requests mostly take the
 * partJobResumeId as a long. The view has three complaint dialogs sharing ComplainInfoResp, plus
 * UI and choose-item updates, a remind confirmation and a failure callback.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

public interface SignDetailContract {
    /**
     * A compile-time constant, so its value is inlined into classes that use it, and they must be
     * recompiled if it changes.
     */
    String SURCHARGE_TYPE = "SURCHARGE";

    interface SignDetailView extends MvpView<SignDetailPresenter> {

        void showComplainSuccessDialog(ComplainInfoResp complainInfoResp);

        void showComplainFailDialog(ComplainInfoResp complainInfoResp);

        void showComplainDialog(ComplainInfoResp complainInfoResp);

        void showRemindSuccess();

        void updateUI(SignDetailBean signDetailBean);

        void updateChooseItems(List<SignChooseInfoEntity> result,String surchargeDes);


        void showGetApplyUserFail();
    }

    interface SignDetailPresenter extends IPresenter {

        void performUserDetail(long partJobResumeId);

        /**
         * type is a plain int whose values are not defined in this contract.
         */
        void performComplainStatusInfo(long partJobResumeId, int type);

        void performRemindCompany(long partJobResumeId);

        /**
         * Keyed by a pushUrl String rather than the long resume id the other requests take.
         */
        void checkChooseDialog(String pushUrl);

        void performRemindCompanyPay(long partJobResumeId);


    }
}

/*
 * Declares a quick sign-up contract. getVerifyCode, quicklySign and getUserInfo all take the job
 * id and phone as Strings. The view has two countdown callbacks, receives the sign attempt as a
 * whole BaseResponse<QuickSignBean>, and receives a UserMode.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.customer.me.entity.UserMode;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class QuickSignContract {

    public interface QuickSignView extends MvpView<QuickSignPresenter> {
        void countDownResult();

        void finishCountDown();

        void showQuickResult(BaseResponse<QuickSignBean> response);

        void showUserInf(UserMode userMode);
    }

    public interface QuickSignPresenter extends IPresenter {

        void getVerifyCode(String partJobId, String phone);

        /**
         * Every field is passed as a String, birthday and working age included.
         */
        void quicklySign(String partJobId, String phone, String verifyCode, String birthday, String degreed, String schoolName,String workingAge);

        void getUserInfo(String partJobId, String phone);
    }
}

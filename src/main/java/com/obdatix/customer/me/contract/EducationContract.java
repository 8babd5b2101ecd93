package com.obdatix.customer.me.contract;

import com.obdatix.customer.me.entity.UserEduBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The user's education (EditUserEduActivity, EducationPresenter).
 */
public interface EducationContract {

    interface View2 extends MvpView<Presenter> {
        void getEduSuccess(UserEduBean edu);
        void addEduSuccess(UserEduBean edu);
        void modifyEduSuccess();
        void showModifyEduFail(String msg);
    }

    interface Presenter extends IPresenter {
        void getEdu();
        void addEdu(String schoolType, String schoolId, String major, String startYear, String education, String schoolTownId, String schoolName);
        void modifyEdu(String schoolType, String schoolId, String major, String startYear, String education, String userEducationId, String schoolTownId, String schoolName);
    }
}

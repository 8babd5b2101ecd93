package com.obdatix.customer.jobs.famouscompany.contract;

import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A famous company's jobs by class, and sharing the company as a poster.
 */
public interface ShareContract {

    interface View2 extends MvpView<Presenter> {
        void updateJobList(CompanyDetailEntity companyDetail);

        void closeSharePopupWindow();
    }

    interface Presenter extends IPresenter {
        /**
         * @param classId 0 for every class
         */
        void getJobList(String id, int pageNum, int pageSize, int classId);

        /**
         * Builds the poster of the company with the mini-program code of scene and page.
         */
        void getMiniUrl(String scene, String page, int width, CompanyDetailEntity companyDetailEntity);

        void getShareBitMap();

        void shareWithImage(SHARE_MEDIA destination);
    }
}

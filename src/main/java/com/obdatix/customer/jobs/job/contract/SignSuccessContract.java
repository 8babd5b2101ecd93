package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.SignSuccessPageEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

/**
 * Declares a sign-success screen. The presenter loads choose-dialog info and success-page info and
 * commits a choice with a pushUrl and description. The view shows a resume dialog,
 * recommendations, a button, the state and a choose dialog built from SignChooseInfoEntity items.
 */
public interface SignSuccessContract {
    interface SignSuccessView extends MvpView<SignSuccessPresenter> {

        void showResumeDialog(boolean resumeSigned);

        void showRecommend(SignSuccessPageEntity signSuccessPageEntity);

        void showButton();

        void showState();

        void showChooseDialog(List<SignChooseInfoEntity> result);
    }

    interface SignSuccessPresenter extends IPresenter {

        /**
         * getChooseDailogInfo and commitChooseInfo take partJobApplyId, while getSuccessPageInfo
         * takes partJobId, and the two longs must not be swapped.
         */
        void getChooseDailogInfo(long partJobApplyId);

        void getSuccessPageInfo(long partJobId);

        void commitChooseInfo(long partJobApplyId, String pushUrl, String des);
    }
}

/*
 * Declares an internship detail screen. The presenter decodes a Bundle, loads data, collects,
 * shares and signs up, and exposes the practice id and favourite state. The view receives the
 * PracticeDetailMode with a long and two flags, and has separate dialogs for the blacklist,
 * resume, success and no-apply-number cases.
 */
package com.obdatix.customer.jobs.job.contract;

import android.app.Dialog;
import android.os.Bundle;

import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.PracticeDetailMode;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class PracticeDetailContract {

    public interface PracticeDetailView extends MvpView<PracticeDetailPresenter> {

        /**
         * collect is a long, while setCollection takes a boolean, so the two carry different kinds
         * of value.
         */
        void setData(PracticeDetailMode data, long collect, boolean isCollectionActivity, boolean hasShowOut);

        void setCollection(boolean isFavorite);

        void finish();

        void onPracticeApplay(boolean show);

        void showLoadingDialog(String tips);

        void showToast(String msg);

        void showBlackListAlert(String msg);

        void showPerfectResumeDialog();

        void showSuccessDialog();

        void showNoApplyNumber(ApplyResponseParam applyResponseParam);
    }

    public interface PracticeDetailPresenter extends IPresenter {

        long getPracticeId();

        boolean hasFavorite();

        void decoBundle(Bundle bundle);

        void toShare();

        void doCollect();

        /**
         * Hands the presenter an android.app.Dialog instance.
         */
        void setPracticeApplay(Dialog mTipDialog);

        void getData();

        void sign();

        /**
         * Declared on the presenter side, whereas PartJobDetailContract declares isDestroy on the
         * view.
         */
        boolean isDestroyed();
    }
}

/*
 * Pairs an internship application view with a presenter whose only added method, toIntern, takes
 * no arguments. The view updates from a PracticeApplyDetail and offers a loading dialog, a toast
 * and finish.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.PracticeApplyDetail;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class PracticeApplyContract {

    public interface PracticeApplyView extends MvpView<PracticeApplyPresenter> {

        void updateUi(PracticeApplyDetail data);

        void showLoadingDialog(String tips);

        void showToast(String msg);

        /**
         * Same signature as Activity.finish(), which an Activity implementer inherits.
         */
        void finish();
    }

    public interface PracticeApplyPresenter extends IPresenter {
        void toIntern();
    }
}

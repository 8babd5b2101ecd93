/*
 * Pairs a complaint view that declares no methods of its own with a presenter whose
 * postComplainTask takes four Strings, ohterTask among them as a single String.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class ComplaintTaskContract {

    public interface ComplaintTaskView extends MvpView<ComplaintTaskPresenter> {
    }

    public interface ComplaintTaskPresenter extends IPresenter {
        void postComplainTask(String longTimeTask, String dirtyTask, String ohterTask, String userReason);
    }

}

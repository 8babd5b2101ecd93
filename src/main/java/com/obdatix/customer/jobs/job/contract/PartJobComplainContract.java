/*
 * Pairs a complaint view that takes a PartJobComplaintBean with a presenter whose partJobComplain
 * takes no arguments, so any job id must come from state the implementation holds.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.PartJobComplaintBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class PartJobComplainContract {
    public interface PartJobComplainView extends MvpView<PartJobComplainPresenter> {
        void showPartJobComplain(PartJobComplaintBean partJobComplaintBean);
    }

    public interface PartJobComplainPresenter extends IPresenter {
        void partJobComplain();
    }
}

/*
 * Pairs an address application view with its presenter. applyAddress takes the job id, resume id,
 * address and receiver as Strings, and the view's applyAddressResult carries no data.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class ApplyAddressContract {

    public interface ApplyAddressView extends MvpView<ApplyAddressPresenter> {

        void applyAddressResult();
    }

    public interface ApplyAddressPresenter extends IPresenter {
        void applyAddress(String partJobId, String resumeId, String address, String receiver);
    }
}

/*
 * Uploads a remark for a sign id; the view side has only uploadSuccess, which takes no data.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class RemarkContract {

    public interface RemarkView extends MvpView<RemarkPresenter> {
        void uploadSuccess();
    }

    public interface RemarkPresenter extends IPresenter {
        void uploadRemark(String signId, String remarkContent);
    }
}

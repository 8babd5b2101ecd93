/*
 * Sends a complaint and shows the resulting ComplainInfoResp. Its postComplainTask differs from
 * ComplaintTaskContract's: it adds resumeId and portrait and takes ohterTask as a List<String>
 * instead of a single String, so the two are not interchangeable.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

public class ComplainResultContract {

    public interface ComplainResultView extends MvpView<ComplainResultPresenter> {
        void showComplainResult(ComplainInfoResp complainInfo);
    }

    public interface ComplainResultPresenter extends IPresenter {
        void postComplainTask(String resumeId,String longTimeTask, String dirtyTask, List<String> ohterTask, String userReason, String portrait);
    }

}

/*
 * Three presenter operations each take the job id and resume id as Strings, with cancelSign and
 * applyCancelSign adding a text argument. The view has a single handleSignResult.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class SignCancelContract {

    public interface SignCancelView extends MvpView<SignCancelPresenter> {
        /**
         * BaseResponse is used raw, without a type argument, so a response with any payload type
         * is accepted.
         */
        void handleSignResult(BaseResponse response);
    }

    public interface SignCancelPresenter extends IPresenter {
        void cancelSign(String partJobId, String resumeId, String des);

        void applyCompleteSign(String partJobId, String resumeId);

        void applyCancelSign(String partJobId, String resumeId, String reason);
    }
}

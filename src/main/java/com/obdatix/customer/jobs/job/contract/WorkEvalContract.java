/*
 * Builds on CommonContract's view and presenter. submitWorkEval takes a Context, merchant and job
 * ids, text and a List<String> of image URLs, and isGoodModel takes a job id. The view has
 * showGoodModel(boolean) and a data-free submitWorkEvalResult.
 */
package com.obdatix.customer.jobs.job.contract;

import android.content.Context;

import com.obdatix.common.contract.CommonContract;

import java.util.List;

public class WorkEvalContract {

    public interface WorkEvalView extends CommonContract.CommonView<WorkEvalPresenter> {
        void showGoodModel(boolean isGoodModel);
        void submitWorkEvalResult();
    }

    public interface WorkEvalPresenter extends CommonContract.CommonPresenter {
        void submitWorkEval(Context context, String merchantId, String partJobId, String content, List<String> imgUrls);

        void isGoodModel(String partJobId);
    }
}

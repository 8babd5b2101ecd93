package com.obdatix.customer.jobs.job.service;

import android.content.Context;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;

/**
 * DefaultTransformer for the internship requirement check: every answer that carries a code reaches
 * onNext, so the caller handles the refusals (resume to complete 4035, the day's applications used
 * up 4015, blocked 4009, others) itself.
 */
public class PracticeApplyRequirementTransformer<R extends BaseResponse> extends DefaultTransformer<R> {

    public PracticeApplyRequirementTransformer(Context context) {
        super(context);
    }

    @Override
    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
        return code == null;
    }
}

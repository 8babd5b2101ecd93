package com.obdatix.customer.jobs.job.service;

import android.content.Context;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;

/**
 * DefaultTransformer for the sign-up calls: every answer that carries a code reaches onNext, so
 * the caller handles the refusals (used-up quota 4015, blocked 4009, sex limit 4046, others)
 * itself.
 */
public class SignForJobTransformer<R extends BaseResponse> extends DefaultTransformer<R> {

    public SignForJobTransformer(Context context) {
        super(context);
    }

    @Override
    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
        return code == null;
    }
}

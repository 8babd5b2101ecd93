package com.obdatix.customer.jobs.job.ui;

import android.support.annotation.NonNull;

/**
 * The complaint about a company's decision the user does not agree with (type 3).
 */
public class DisagreeComplainFragment extends CommonComplainFragment {

    @NonNull
    @Override
    public String getNotifyMsg() {
        return "请选择不认可的原因";
    }
}

package com.obdatix.customer.jobs.job.ui;

import android.support.annotation.NonNull;

/**
 * The complaint of any other kind.
 */
public class OtherComplainFragment extends CommonComplainFragment {

    @NonNull
    @Override
    public String getNotifyMsg() {
        return "请选择投诉类型";
    }
}

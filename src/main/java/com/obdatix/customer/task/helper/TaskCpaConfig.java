package com.obdatix.customer.task.helper;

import android.app.Activity;

import com.mdad.sdk.mdsdk.common.AdData;

/**
 * CPA (try-an-app) tasks of the MD ad SDK. {@link #cuid} is the user's id at the SDK, fetched by
 * MainFragmentActivity (IncentiveApi.getCpaUserInfo) and kept in SPUtil; task lists refuse MD
 * task clicks while it is empty.
 */
public class TaskCpaConfig {

    public static String cuid;

    private Activity activity;

    public TaskCpaConfig(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opening an MD task ad is the SDK's own page; the SDK stand-in (stubs/src, com.mdad.sdk.mdsdk.c)
     * has no call for it and never yields an ad, so nothing is opened here.
     *
     * @param positionId the list's tracking position (1118 task list, 1119 preview list)
     */
    public void clickIntegralTask(AdData adData, int positionId) {
    }

    public void onResume() {
    }

    public void onDestory() {
        activity = null;
    }
}

package com.obdatix.common.util.entity;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the Pangle ad manager, created once by {@link #init(Context)} at app start.
 */
public class TTAdManagerHolder {

    private static TTAdManager adManager;

    public static void init(Context context) {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
    }

    public static TTAdManager get() {
        return adManager;
    }
}

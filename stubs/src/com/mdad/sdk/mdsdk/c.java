// Stand-in for the MDAD task-ad SDK (com.mdad.sdk.mdsdk, obfuscated class "c"): loads no ads; see README.
package com.mdad.sdk.mdsdk;

import android.content.Context;

/** The SDK entry point. Every list load reports through h.onAdEmpty that no ad came back. */
public class c {
    private static c instance;

    public static synchronized c getInstance(Context context) {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    public void init(Context context, String appId, String cuid, String appKey, String imei) {
    }

    public void getAdListAsync(Context context, h listener, int pageNo, int pageSize) {
        if (listener != null) {
            listener.onAdEmpty();
        }
    }

    public void getSignListAsync(Context context, h listener, int pageNo, int pageSize) {
        if (listener != null) {
            listener.onAdEmpty();
        }
    }

    public void cancelDownload() {
    }

    public void onAppExit() {
    }
}

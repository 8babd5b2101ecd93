// Stand-in for the Umeng common SDK (com.umeng.commonsdk): the real one sends to Umeng's servers and does not load on the JVM; see README.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    /** Nothing to set up: no Umeng service is reached. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}

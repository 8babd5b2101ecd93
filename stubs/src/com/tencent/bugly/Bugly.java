// Stand-in for the Bugly SDK (com.tencent.bugly): the real one reports to Bugly's servers; no crash is reported and no upgrade is looked up here; see README.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    /** Nothing to start: crashes are not reported. */
    public static synchronized void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {
    }
}

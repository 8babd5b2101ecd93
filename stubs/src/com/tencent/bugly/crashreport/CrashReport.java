// Stand-in for the Bugly SDK (com.tencent.bugly): the real one reports to Bugly's servers; no crash is reported and no upgrade is looked up here; see README.
package com.tencent.bugly.crashreport;

import android.content.Context;

import com.tencent.bugly.BuglyStrategy;

public class CrashReport {

    public static class UserStrategy extends BuglyStrategy {
        public UserStrategy(Context context) {
        }
    }
}

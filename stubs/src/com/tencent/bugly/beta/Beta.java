// Stand-in for the Bugly SDK (com.tencent.bugly): the real one reports to Bugly's servers; no crash is reported and no upgrade is looked up here; see README.
package com.tencent.bugly.beta;

/** App upgrades through Bugly; no upgrade is ever found here. */
public class Beta {

    public static boolean autoCheckUpgrade = true;

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}

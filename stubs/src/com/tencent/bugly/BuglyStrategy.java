// Stand-in for the Bugly SDK (com.tencent.bugly): the real one reports to Bugly's servers; no crash is reported and no upgrade is looked up here; see README.
package com.tencent.bugly;

/** What Bugly reports with each crash. */
public class BuglyStrategy {

    private String appChannel;
    private String appPackageName;
    private String appVersion;

    public synchronized BuglyStrategy setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public synchronized BuglyStrategy setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
        return this;
    }

    public synchronized BuglyStrategy setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }
}

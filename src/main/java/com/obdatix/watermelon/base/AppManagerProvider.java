package com.obdatix.watermelon.base;

/**
 * Holds the one AppManager of the process.
 */
public class AppManagerProvider {

    private static final AppManager APP_MANAGER = new AppManager();

    public static AppManager getAppManager() {
        return APP_MANAGER;
    }
}

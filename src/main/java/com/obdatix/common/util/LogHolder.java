package com.obdatix.common.util;

import android.util.Log;

/**
 * Debug log of UI events (attach, detach, ...) under the tag "ui".
 */
public class LogHolder {

    private static final String UI_TAG = "ui";

    public static void ui(String msg) {
        Log.d(UI_TAG, msg);
    }
}

package com.obdatix.common.storage;

import android.content.Context;

/**
 * How many times the app has been opened, kept in the SharedPreferences file "qts_open_count".
 */
public class OpenCountHelper {

    private static final String PREFS_NAME = "qts_open_count";
    private static final String KEY_OPEN_COUNT = "openCount";

    public static long getOpenCount(Context context, long defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_OPEN_COUNT, defValue);
    }
}

package com.obdatix.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts. The showShortStr/showLongStr forms use the application context given to
 * {@link #init(Context)}, so init must run first (WatermelonApplication does).
 */
public class ToastUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showShortStr(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortStr(int resId) {
        Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongStr(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * A short toast shown through the given context.
     */
    public static void showCustomizeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

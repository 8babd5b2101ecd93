/*
 * Launches an activity by class, copying any extras into the intent; the forms without extras pass
 * null to the full forms.
 */
package com.obdatix.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities by class, with optional extras.
 */
public class ActivityUtil {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    /**
     * Null extras leave the intent with no extras.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity, which receives the result.
     */
    public static void startActivityForResult(Context context, Class<?> cls, int requestCode) {
        startActivityForResult(context, cls, null, requestCode);
    }

    /**
     * The context is cast to Activity, so any other context throws ClassCastException before
     * anything starts. The result reaches that activity's onActivityResult with requestCode.
     */
    public static void startActivityForResult(Context context, Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}

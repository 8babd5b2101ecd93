package com.obdatix.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Sends the app's broadcasts (UPDATE_ME_FRAGMENT_DATA, UPDATE_SIGN_FRAGMENT_DATA, ...), received by
 * receivers registered with Context.registerReceiver.
 */
public class BroadcastUtil {

    /**
     * Sends the action with the extras, if any.
     */
    public static void sendBroad(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }
}

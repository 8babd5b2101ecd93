package com.obdatix.common.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Sign-in state. A user is signed in while DBUtil holds a token.
 */
public class LoginUtil {

    public static boolean isLogout(Context context) {
        return TextUtils.isEmpty(DBUtil.getToken(context));
    }

    /**
     * Signs the user out on this device: clears the session and profile kept in DBUtil, and tells
     * the ME tab (UPDATE_ME_FRAGMENT_DATA), which then shows its signed-out look.
     */
    public static void ClearAllUserByOver(Context context) {
        DBUtil.setToken(context, "");
        DBUtil.setPhone(context, "");
        DBUtil.setName(context, "");
        DBUtil.setSchoolId(context, 0);
        DBUtil.setSchoolName(context, "");
        BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", null);
    }
}

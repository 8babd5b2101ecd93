package com.obdatix.customer.me.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.me.entity.UserMode;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * Completes a sign-in from the server's answer.
 */
public class LoginHelper {

    /**
     * Stores the user (token, phone, profile) so every screen sees it signed in, tells the ME tab,
     * the sign-up list and the main screen, and closes the sign-in screen context belongs to. A
     * user without a password is first sent to set one (/me/set_password), which calls this again.
     */
    public static void GetLoginUserInfo(Context context, UserMode userMode) {
        if (userMode.needSetPassword) {
            Bundle bundle = new Bundle();
            bundle.putString("mobile", userMode.mobile);
            bundle.putString("code", userMode.code);
            bundle.putSerializable("user_mode", userMode);
            bundle.putString("loginType", userMode.loginType);
            RouteBuilder.newInstance("/me/set_password").withBundle(bundle).navigation(context);
        } else {
            DBUtil.setToken(context, userMode.token);
            DBUtil.setPhone(context, userMode.mobile);
            DBUtil.setName(context, userMode.name);
            DBUtil.setSchoolId(context, userMode.schoolId);
            DBUtil.setSchoolName(context, userMode.schoolName);
            SPUtil.setSex(context, userMode.sex);
            Bundle bundle = new Bundle();
            bundle.putBoolean("loginSuccess", true);
            BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
            BroadcastUtil.sendBroad(context, "UPDATE_SIGN_FRAGMENT_DATA", null);
            BroadcastUtil.sendBroad(context, "UPDATE_LOGIN_SUCCESS", null);
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void ClearAllUserByOver(Context context) {
        LoginUtil.ClearAllUserByOver(context);
    }
}

package com.obdatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * The signed-in user's session and profile, and a few per-install flags, in the
 * SharedPreferences file "qts_user"; plus the device fields read from {@link Build}. A user is
 * signed in while a token is stored (see LoginUtil).
 */
public class DBUtil {

    private static final String PREFS_NAME = "qts_user";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_JWT = "jwt";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_NAME = "name";
    private static final String KEY_SCHOOL_ID = "schoolId";
    private static final String KEY_SCHOOL_NAME = "schoolName";
    private static final String KEY_HX_USERNAME = "hxUsername";
    private static final String KEY_HX_PASSWORD = "hxPassword";
    private static final String KEY_CITY_ID = "cityId";
    private static final String KEY_CITY_OPEN = "cityOpen";
    private static final String KEY_FILTER_CITY_ID = "filterCityId";
    private static final String KEY_GUIDE_HOME_PAGER = "guideStudyHomePager";
    private static final String KEY_AT_HOME_GUIDE_POPUP = "atHomeGuidePopup";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }

    public static void setToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * The JSON web token sent as "Authorization: Bearer ...", empty while none is stored.
     */
    public static String getJwt(Context context) {
        return prefs(context).getString(KEY_JWT, "");
    }

    public static String getPhone(Context context) {
        return prefs(context).getString(KEY_PHONE, "");
    }

    public static void setPhone(Context context, String phone) {
        prefs(context).edit().putString(KEY_PHONE, phone).apply();
    }

    public static String getName(Context context) {
        return prefs(context).getString(KEY_NAME, "");
    }

    public static void setName(Context context, String name) {
        prefs(context).edit().putString(KEY_NAME, name).apply();
    }

    public static int getSchoolId(Context context) {
        return prefs(context).getInt(KEY_SCHOOL_ID, 0);
    }

    public static void setSchoolId(Context context, int schoolId) {
        prefs(context).edit().putInt(KEY_SCHOOL_ID, schoolId).apply();
    }

    public static void setSchoolName(Context context, String schoolName) {
        prefs(context).edit().putString(KEY_SCHOOL_NAME, schoolName).apply();
    }

    /**
     * Account name at the instant-messaging service, used to chat with a merchant.
     */
    public static String getHXUsername(Context context) {
        return prefs(context).getString(KEY_HX_USERNAME, "");
    }

    public static String getHXPassword(Context context) {
        return prefs(context).getString(KEY_HX_PASSWORD, "");
    }

    /**
     * The user's city (town id), 0 while none is known; requests send it as townId when not 0.
     */
    public static int getCityId(Context context) {
        return prefs(context).getInt(KEY_CITY_ID, 0);
    }

    /**
     * Whether the service is open in the user's city; true while nothing says otherwise.
     */
    public static boolean isCityOpen(Context context) {
        return prefs(context).getBoolean(KEY_CITY_OPEN, true);
    }

    /**
     * The city chosen in the job list filter, 0 for none.
     */
    public static void setFilterCityId(Context context, int cityId) {
        prefs(context).edit().putInt(KEY_FILTER_CITY_ID, cityId).apply();
    }

    /**
     * First-run flag of the guide pages: true on the first call of the install, false after.
     */
    public static boolean showGuiStudyHomePagerPerWork(Context context) {
        SharedPreferences preferences = prefs(context);
        boolean show = preferences.getBoolean(KEY_GUIDE_HOME_PAGER, true);
        if (show) {
            preferences.edit().putBoolean(KEY_GUIDE_HOME_PAGER, false).apply();
        }
        return show;
    }

    /**
     * Whether the at-home tab's guide popup is still to be shown; true until set false.
     */
    public static boolean getAtHomeGuidePopup(Context context) {
        return prefs(context).getBoolean(KEY_AT_HOME_GUIDE_POPUP, true);
    }

    public static void setAtHomeGuidePopup(Context context, boolean show) {
        prefs(context).edit().putBoolean(KEY_AT_HOME_GUIDE_POPUP, show).apply();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemBrand() {
        return Build.BRAND;
    }

    public static String getSystemProduct() {
        return Build.PRODUCT;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}

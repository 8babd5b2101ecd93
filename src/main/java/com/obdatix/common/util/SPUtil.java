package com.obdatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings and cached values in the SharedPreferences file "qts_settings". Every getter
 * returns its default while nothing is stored under its key.
 */
public class SPUtil {

    private static final String PREFS_NAME = "qts_settings";

    private static final String KEY_ENV = "env";
    private static final String KEY_START_POSITION = "startPosition";
    private static final String KEY_PRIVACY = "privacy";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LOCATION_CITY = "locationCity";
    private static final String KEY_LOCATION_ADDRESS = "locationAddress";
    private static final String KEY_CUID = "cuid";
    private static final String KEY_SEX = "sex";
    private static final String KEY_HEAD_IMAGE = "headImage";
    private static final String KEY_ZM_SCORE = "zmScore";
    private static final String KEY_BIND_ACCOUNT = "bindAccountInfo";
    private static final String KEY_AUTH_STATUS = "authStatus";
    private static final String KEY_PERFECT_RESUME = "perfectResume";
    private static final String KEY_PERFECT_INTERN_RESUME = "perfectInternResume";
    private static final String KEY_CHANCE = "chance";
    private static final String KEY_HEALTH_CERTIFICATE = "healthCertificate";
    private static final String KEY_SMALL_TASK_SWITCH = "smallTaskSwitch";
    private static final String KEY_TASK_HOME_NEW_TASK_POPUP = "taskHomeNewTaskPopup";
    private static final String KEY_DIRECTIONAL_TICKET_DATE = "directionalTicketDate";
    /**
     * Prefix of the popup values, so their caller-chosen keys cannot clash with the keys above.
     */
    private static final String POPUP_PREFIX = "popup_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The server environment chosen for this install (see EnvConfig), "LOCAL" by default.
     */
    public static String getEnv(Context context) {
        return getString(context, KEY_ENV, "LOCAL");
    }

    /**
     * The tracker's start position as JSON (an EventEntity), saved when the app goes to the
     * background.
     */
    public static String getStartPosition(Context context) {
        return getString(context, KEY_START_POSITION, "");
    }

    public static void setStartPosition(Context context, String startPosition) {
        putString(context, KEY_START_POSITION, startPosition);
    }

    /**
     * Whether the user has agreed to the privacy policy.
     */
    public static boolean getPrivacy(Context context) {
        return getBoolean(context, KEY_PRIVACY, false);
    }

    public static void setPrivacy(Context context, boolean agreed) {
        putBoolean(context, KEY_PRIVACY, agreed);
    }

    public static String getLongitude(Context context) {
        return getString(context, KEY_LONGITUDE, "");
    }

    public static String getLatitude(Context context) {
        return getString(context, KEY_LATITUDE, "");
    }

    public static String getLocationCity(Context context) {
        return getString(context, KEY_LOCATION_CITY, "");
    }

    public static String getLocationAddress(Context context) {
        return getString(context, KEY_LOCATION_ADDRESS, "");
    }

    /**
     * The user's id at the MD ad SDK (TaskCpaConfig.cuid).
     */
    public static String getCuid(Context context) {
        return getString(context, KEY_CUID, "");
    }

    public static void setCuid(Context context, String cuid) {
        putString(context, KEY_CUID, cuid);
    }

    public static void setSex(Context context, String sex) {
        putString(context, KEY_SEX, sex);
    }

    public static String getHeadImage(Context context) {
        return getString(context, KEY_HEAD_IMAGE, "");
    }

    public static void setHeadImg(Context context, String headImage) {
        putString(context, KEY_HEAD_IMAGE, headImage);
    }

    public static void setzmScore(Context context, String zmScore) {
        putString(context, KEY_ZM_SCORE, zmScore);
    }

    /**
     * The third-party account (midSource) the user's account is bound to.
     */
    public static void setBindAccountInfo(Context context, String midSource) {
        putString(context, KEY_BIND_ACCOUNT, midSource);
    }

    /**
     * Real-name status, e.g. "SUCCESS" or "FAIL".
     */
    public static String getAuthStatus(Context context) {
        return getString(context, KEY_AUTH_STATUS, "");
    }

    public static void setAuthStatus(Context context, String authStatus) {
        putString(context, KEY_AUTH_STATUS, authStatus);
    }

    public static boolean getPerfectResume(Context context) {
        return getBoolean(context, KEY_PERFECT_RESUME, false);
    }

    public static void setPerfectResume(Context context, boolean perfectResume) {
        putBoolean(context, KEY_PERFECT_RESUME, perfectResume);
    }

    public static void setPerfectInternResume(Context context, boolean perfectInternResume) {
        putBoolean(context, KEY_PERFECT_INTERN_RESUME, perfectInternResume);
    }

    /**
     * Remaining internship application chances.
     */
    public static void setChance(Context context, int chance) {
        prefs(context).edit().putInt(KEY_CHANCE, chance).apply();
    }

    /**
     * URL of the uploaded health certificate, empty when there is none.
     */
    public static String getHealthCertificete(Context context) {
        return getString(context, KEY_HEALTH_CERTIFICATE, "");
    }

    public static void setHealthCertificete(Context context, String healthCertificate) {
        putString(context, KEY_HEALTH_CERTIFICATE, healthCertificate);
    }

    /**
     * Whether the home page shows the small-task entries, as last answered by the server.
     */
    public static boolean getSmallTaskSwitch(Context context) {
        return getBoolean(context, KEY_SMALL_TASK_SWITCH, false);
    }

    public static void setSmallTaskSwitch(Context context, boolean show) {
        putBoolean(context, KEY_SMALL_TASK_SWITCH, show);
    }

    /**
     * Whether the task home still has to check for the new-user ticket popup; true until set
     * false.
     */
    public static boolean getTaskHomeNewTaskPopup(Context context) {
        return getBoolean(context, KEY_TASK_HOME_NEW_TASK_POPUP, true);
    }

    public static void setTaskHomeNewTaskPopup(Context context, boolean popup) {
        putBoolean(context, KEY_TASK_HOME_NEW_TASK_POPUP, popup);
    }

    /**
     * The day (yyyy-MM-dd) the directional ticket popup was last shown, null when never.
     */
    public static String getDirectionalTicketDate(Context context) {
        return getString(context, KEY_DIRECTIONAL_TICKET_DATE, null);
    }

    public static void setDirectionalTicketDate(Context context, String date) {
        putString(context, KEY_DIRECTIONAL_TICKET_DATE, date);
    }

    public static void setBoolPopupValue(Context context, String key, boolean value) {
        putBoolean(context, POPUP_PREFIX + key, value);
    }

    public static String getStringPopupValue(Context context, String key, String defValue) {
        return getString(context, POPUP_PREFIX + key, defValue);
    }

    public static void setStringPopupValue(Context context, String key, String value) {
        putString(context, POPUP_PREFIX + key, value);
    }
}

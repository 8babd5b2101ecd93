package com.obdatix.common.util;

/**
 * Checks of phone numbers and contact ids typed by the user, and null-safe text helpers.
 */
public class PhoneUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isEmpty(str);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkMobileNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * A mainland mobile number with a valid second digit (3 to 9).
     */
    public static boolean checkMobileNumberPower(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * A WeChat id: 6 to 20 letters, digits, "_" or "-", starting with a letter.
     */
    public static boolean checkWX(String wechatId) {
        return wechatId != null && wechatId.matches("[a-zA-Z][a-zA-Z0-9_-]{5,19}");
    }

    /**
     * A QQ number: 5 to 11 digits, not starting with 0.
     */
    public static boolean checkQQ(String qq) {
        return qq != null && qq.matches("[1-9]\\d{4,10}");
    }

    /**
     * The text itself, or "" for null.
     */
    public static String getNoNullString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Same as {@link #getNoNullString(String)}.
     */
    public static String getNonNUllString(String str) {
        return getNoNullString(str);
    }
}

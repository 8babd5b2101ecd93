package com.obdatix.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public class DateUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * The current time in the given pattern, e.g. "2024-05-01" for DATE_FORMAT.
     */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}

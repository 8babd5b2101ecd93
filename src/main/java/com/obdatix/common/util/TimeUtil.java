package com.obdatix.common.util;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Countdown texts and date parts.
 */
public class TimeUtil {

    /**
     * A countdown in milliseconds as "HH:mm:ss", whole seconds rounded down; hours go past 24,
     * e.g. 90061000 gives "25:01:01".
     */
    public static String convertSecond(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Splits a "yyyy-MM-dd HH:mm:ss" text into "date" = {year, month, day} and "time" =
     * {hour, minute}, or {hour, minute, second} when withSeconds is true. A missing time part
     * leaves "time" out.
     */
    public static Map<String, String[]> getTimeType(String dateTime, boolean withSeconds) {
        Map<String, String[]> parts = new HashMap<>();
        String[] dateAndTime = dateTime.trim().split(" ");
        parts.put("date", dateAndTime[0].split("-"));
        if (dateAndTime.length > 1) {
            String[] time = dateAndTime[1].split(":");
            if (!withSeconds && time.length > 2) {
                time = new String[]{time[0], time[1]};
            }
            parts.put("time", time);
        }
        return parts;
    }

    /**
     * How a later day reads from today: "明天" (tomorrow), "后天" (the day after), otherwise
     * "M月d日"; "" for today or a past day.
     */
    public static String getTaskTimeFormatText(Date date) {
        Calendar today = startOfDay(new Date());
        Calendar day = startOfDay(date);
        long days = Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (24.0 * 60 * 60 * 1000));
        if (days <= 0) {
            return "";
        } else if (days == 1) {
            return "明天";
        } else if (days == 2) {
            return "后天";
        }
        return (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日";
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}

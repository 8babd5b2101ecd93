package com.obdatix.common.config;

import android.net.Uri;

/**
 * App-wide settings and flags kept in memory for the life of the process.
 */
public class AppConfig {

    /**
     * Log level of the current environment, set by ApiConfig.setEnvironment.
     */
    public static int logLevel;

    /**
     * Set once MainFragmentActivity has been created in this process.
     */
    public static boolean mainLaunched;

    /**
     * Whether job search shows the internship tab next to the part-time tab.
     */
    public static boolean showInternTab;

    public static final Uri CALENDAR_URI = Uri.parse("content://com.android.calendar/calendars");
    public static final Uri CALENDAR_EVENT_URI = Uri.parse("content://com.android.calendar/events");
    public static final Uri CALENDAR_REMINDER_URI = Uri.parse("content://com.android.calendar/reminders");
}

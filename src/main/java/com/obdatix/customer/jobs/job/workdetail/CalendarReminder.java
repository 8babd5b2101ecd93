/*
 * Adds a job reminder to the device calendar through the calendar content provider. It takes the
 * first calendar row's id, inserts a five-minute event built from the given date and time strings,
 * then attaches an alert reminder to the new event's id.
 */
package com.obdatix.customer.jobs.job.workdetail;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.obdatix.common.config.AppConfig;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

public class CalendarReminder {
    /**
     * Lint's permission check is suppressed, so calendar read and write permissions must already
     * be granted. The passed Calendar is mutated and keeps its own year, seconds and milliseconds.
     */
    @SuppressLint("MissingPermission")
    public static void addCalendarEvent(Context context, WorkDetailEntity item,
                                        Map<String, String[]> dateAndTime,
                                        Calendar calendar) {
        // Stays empty when the calendar query returns no rows; otherwise it takes the first row's
        // id.
        String calId = "";
        Cursor userCursor = context.getContentResolver().query(AppConfig.CALENDAR_URI, null, null, null, null);
        if (userCursor != null && userCursor.getCount() > 0) {
            userCursor.moveToFirst();
            int nameColumn = userCursor.getColumnIndex(CalendarContract.Calendars._ID);
            calId = userCursor.getString(nameColumn);
        }
        if (userCursor != null) {
            userCursor.close();
        }
        // 事件提醒的设定
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, "赚钱团");
        event.put(CalendarContract.Events.DESCRIPTION, String.format(context.getResources().getString(R.string.alarm_text_format), item.getTitle()));
        // 插入账户的id
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        String[] date = dateAndTime.get("date");
        String[] time = dateAndTime.get("time");
        // Date index 1 is a 1-based month converted to 0-based, and index 2 is the day; time holds
        // the hour, then the minute. A missing "date" or "time" key, or a non-numeric part,
        // throws.
        calendar.set(Calendar.MONTH, Integer.valueOf(date[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date[2]));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time[0]));
        calendar.set(Calendar.MINUTE, Integer.valueOf(time[1]));

        long start = calendar.getTime().getTime();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time[0]));
        // Adding five to the minute relies on Calendar's lenient rollover, so a start of 08:58
        // gives an end of 09:03.
        calendar.set(Calendar.MINUTE, Integer.valueOf(time[1]) + 5);
        long end = calendar.getTime().getTime();

        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // 插入事件
        Uri newEvent = context.getContentResolver().insert(AppConfig.CALENDAR_EVENT_URI, event);
        if (newEvent != null) {
            // The insert returns the new event's row URI, whose last segment is its id. The
            // reminder alerts three minutes before the start.
            long id = Long.parseLong(newEvent.getLastPathSegment());
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, id);
            //提前x分钟有提醒
            values.put(CalendarContract.Reminders.MINUTES, 3);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(AppConfig.CALENDAR_REMINDER_URI, values);
        }
    }
}

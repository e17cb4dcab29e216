/*
 * Creates and deletes device calendar reminders for timed purchase events, and keeps per-product
 * reminder bookkeeping in CommonConfig. parseTimeMillis turns an "HH:mm" string into a timestamp
 * for today. getCalendarId picks the first calendar row the calendar provider returns.
 * addRushEvent inserts an event and an alert reminder into that calendar, and deleteEvent removes
 * an event by id. The get/save/clear pairs store the returned event id and the reminder time under
 * keys built from the product id, so a caller can later find and delete the event. Lookup and
 * insert failures are mostly reported as -1 rather than thrown.
 */
package home.cards;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarReminder {

    /**
     * Converts a clock time into epoch millis for that hour and minute on the current day in the
     * default time zone, with seconds and millis zeroed. It returns -1 for empty, colon-less or
     * unparsable input.
     */
    public static long parseTimeMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        if (time.contains(":")) {
            try {
                String[] split = time.split(":");
                Calendar instance = Calendar.getInstance();
                // For example, "09:30" splits into ["09","30"], giving hour 9 and minute 30. Only
                // the first two parts are read, so "09:30:15" still yields 09:30:00. ":30" fails
                // on parseInt("") and "09:" fails on split[1], and both end in the catch, which
                // returns -1.
                instance.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[0]));
                instance.set(Calendar.MINUTE, Integer.parseInt(split[1]));
                instance.set(Calendar.SECOND, 0);
                instance.set(Calendar.MILLISECOND, 0);
                return instance.getTimeInMillis();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
        
        return -1;
    }

    /**
     * Returns the _ID of the first row the calendar provider returns. It returns -1 when the
     * cursor is null or empty, or when reading fails. After the null check, finally closes the
     * cursor on every path.
     */
    public static int getCalendarId(Context context) {

        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"), null, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int calId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                return calId;
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * 添加 抢购事件
     */
    public static long addRushEvent(@NonNull Context context, int calendarId, long startTime) {
        // Inserts an event into calendarId that starts at startTime and lasts ten minutes, then
        // attaches an alert reminder to it and returns the new event id. It returns -1 if either
        // insert gives back no uri or anything throws.
        try {
            //添加事件
            ContentValues eventValues = new ContentValues();
            eventValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            Date date = new Date(startTime);
            // The title embeds the start time formatted as yyyy-MM-dd HH:mm:ss in the device's
            // default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            eventValues.put(CalendarContract.Events.TITLE,
                    "您中意的理财产品将于" + format.format(date) + "开抢，打开星河钱包APP，做好抢购准备吧");
            eventValues.put(CalendarContract.Events.DTSTART, startTime);
            // 10 * 60 * 1000 = 600000 ms, so an event starting at 12:00 ends at 12:10.
            long REMIND_DELTA = 10 * 60 * 1000;
            eventValues.put(CalendarContract.Events.DTEND, startTime + REMIND_DELTA);
            eventValues.put(CalendarContract.Events.HAS_ALARM, 1);
            // 时区
            eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

            Uri uri = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), eventValues);

            if (uri == null) {
                return -1;
            }
            // The event id is the last path segment of the returned uri. It links the reminder row
            // below and is the value callers keep via saveRemindId.
            long eventId = ContentUris.parseId(uri);

            //添加日历事件提醒
            ContentValues reminderValues = new ContentValues();
            reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // MINUTES counts minutes before DTSTART, so the alert fires ten minutes before the
            // event begins.
            reminderValues.put(CalendarContract.Reminders.MINUTES, 10);
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders
                    .METHOD_ALERT);
            uri = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), reminderValues);
            if (uri == null) {
                return -1;
            }
            return eventId;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Builds the delete uri by appending the id to the events content uri. It returns true only if
     * at least one row was removed, so an id that is already gone gives false.
     */
    public static boolean deleteEvent(Context context, long eventid) {

        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventid);
        int rows = context.getContentResolver().delete(deleteUri, null, null);
        return rows > 0;

    }


    /**
     * Keys are "RUSH_REMIND_ID_" + productId. An empty productId returns -1 without reading
     * storage, which is the same sentinel used when nothing is stored.
     */
    public static long getRemindId(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return -1;
        }
        return CommonConfig.getInstance().getLong("RUSH_REMIND_ID_" + productId, -1);
    }

    /**
     * Empty product ids are ignored, so no key consisting only of the prefix is ever written.
     */
    public static void saveRemindId(String productId, long eventId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        CommonConfig.getInstance().putLong("RUSH_REMIND_ID_" + productId, eventId);
    }

    public static void clearRemindId(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        CommonConfig.getInstance().remove("RUSH_REMIND_ID_" + productId);
    }

    /**
     * Uses the same scheme as the id helpers under "RUSH_REMIND_TIME_" + productId, where -1 means
     * nothing is stored.
     */
    public static long getRemindTime(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return -1;
        }
        return CommonConfig.getInstance().getLong("RUSH_REMIND_TIME_" + productId, -1);
    }

    public static void saveRemindTime(String productId, long time) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        CommonConfig.getInstance().putLong("RUSH_REMIND_TIME_" + productId, time);
    }

    public static void clearRemindTime(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        CommonConfig.getInstance().remove("RUSH_REMIND_TIME_" + productId);
    }
}

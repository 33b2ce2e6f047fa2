/*
 * Writes reminder events into the device calendar through the content resolver and deletes them
 * again by title. addEvent resolves a calendar id with getOrCreateCalendarId, which queries first
 * and inserts a calendar account and queries again if none is found, then inserts an event row and
 * a reminder row tied to the new event id. Deletion runs through removeEventsWithPermission, which
 * requests a permission and then calls removeEvents for each title. init overwrites packageName
 * and appName, which insertCalendar reads, so it must run before a calendar is created for those
 * values to take effect.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.annimon.stream.function.BooleanConsumer;
import com.blankj.utilcode.util.PermissionUtils;
import com.quavafen.stepaward.R;
import com.zensaza.app.StringCrypto;

import java.util.Calendar;
import java.util.HashSet;
import java.util.TimeZone;

/**
 * 日历事件工具类，包含添加事件，删除事件
 */
public class CalendarUtils {
    private final static String calendarsUri = StringCrypto.encrypt("");
    private final static String eventsUri = StringCrypto.encrypt("");
    private final static String remindersUri = StringCrypto.encrypt("");
    /**
     * Public, mutable and shared by all callers; addEventTitle adds to it and getEventTitles
     * returns this same instance rather than a copy.
     */
    public static HashSet<String> eventTitles = new HashSet<>();
    private static String calendarName = StringCrypto.encrypt("");
    private static String accountName = StringCrypto.encrypt("");
    private static String packageName = StringCrypto.encrypt("");
    private static String appName = StringCrypto.encrypt("");

    /**
     * Discards the boolean from addEvent, so the caller cannot learn whether the insert worked;
     * the event gets an empty description.
     */
    public static void addEventWithoutNote(Context context, String title, long time) {
        addEvent(context, title, "", time);
    }

    public static boolean addEvent(Context context, String title, String message, long startTime) {
        if (context == null) {
            // 没有获取上下文是添加失败
            return false;
        }

        int calendarId = getOrCreateCalendarId(context);
        if (calendarId < 0) {
            return false;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startTime);
        long start = cal.getTime().getTime();
        // The event lasts ten minutes: a startTime of 1,000,000 ms gives an end of 1,600,000 ms,
        // and the round trip through Calendar leaves both values unchanged.
        cal.setTimeInMillis(start + 10 * 60 * 1000);
        long end = cal.getTime().getTime();

        //创建事件
        ContentValues event = new ContentValues();
        event.put(StringCrypto.encrypt(""), title);
        event.put(StringCrypto.encrypt(""), message);
        event.put(StringCrypto.encrypt(""), calendarId);
        event.put(StringCrypto.encrypt(""), start);
        event.put(StringCrypto.encrypt(""), end);
        event.put(StringCrypto.encrypt(""), 1);
        event.put(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
        // A null URI from insert is the only failure signal checked for the event row.
        Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), event);
        if (newEvent == null) {
            // 添加日历事件失败直接返回
            return false;
        }

        // 事件提醒的设定
        ContentValues values = new ContentValues();
        // The reminder is linked to the event by the numeric id parsed from the end of the new
        // event's URI.
        values.put(StringCrypto.encrypt(""), ContentUris.parseId(newEvent));
        values.put(StringCrypto.encrypt(""), 0);
        values.put(StringCrypto.encrypt(""), 1);
        Uri uri = context.getContentResolver().insert(Uri.parse(remindersUri), values);
        // If the reminder insert fails, the event row inserted above stays in the calendar while
        // false is returned.
        if (uri == null) {
            // 添加事件提醒失败直接返回
            return false;
        }
        return true;
    }

    /**
     * 获取或创建日历account并返回calendarId，获取不到自动创建
     *
     * @return 成功返回日历id，否则返回-1
     */
    private static int getOrCreateCalendarId(Context context) {
        int calendarId = queryCalendarId(context);
        if (calendarId >= 0) {
            return calendarId;
        }

        // 未获取到，则创建
        if (insertCalendar(context) >= 0) {
            return queryCalendarId(context);
        } else {
            return -1;
        }
    }

    /**
     * Returns the new row id, or -1 when the insert throws or returns null; a thrown exception is
     * only printed.
     */
    private static long insertCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(StringCrypto.encrypt(""), calendarName);

        value.put(StringCrypto.encrypt(""), accountName);
        value.put(StringCrypto.encrypt(""), packageName);
        value.put(StringCrypto.encrypt(""), appName);
        value.put(StringCrypto.encrypt(""), 1);
        value.put(StringCrypto.encrypt(""), 0xFF0000FF);
        value.put(StringCrypto.encrypt(""), 700);
        value.put(StringCrypto.encrypt(""), 1);
        value.put(StringCrypto.encrypt(""), timeZone.getID());
        value.put(StringCrypto.encrypt(""), accountName);
        value.put(StringCrypto.encrypt(""), 0);

        Uri calendarUri = Uri.parse(calendarsUri);

        // Three query parameters are appended to the calendars URI, the second and third carrying
        // the account name and package name.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(StringCrypto.encrypt(""), StringCrypto.encrypt(""))
                .appendQueryParameter(StringCrypto.encrypt(""), accountName)
                .appendQueryParameter(StringCrypto.encrypt(""), packageName)
                .build();

        Uri result = null;
        try {
            result = context.getContentResolver().insert(calendarUri, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 获取日历account的calendarId
     *
     * @return 返回日历id，否则返回-1
     */
    private static int queryCalendarId(Context context) {
        // No projection, selection or sort order is passed, so the id comes from whichever row the
        // provider lists first.
        Cursor cursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null,
                null);

        if (cursor == null) {
            return -1;
        }

        try {

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(StringCrypto.encrypt("")));
            }

            return -1;
        } finally {
            // Closing in finally releases the cursor on the early return and on any exception from
            // getInt.
            cursor.close();
        }
    }

    public static void init(Context context) {
        packageName = context.getPackageName();
        appName = context.getString(R.string.app_name);
    }

    public static void requestPermission(BooleanConsumer callback) {
        PermissionUtils.permission(StringCrypto.encrypt(""))
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        callback.accept(true);
                    }

                    @Override
                    public void onDenied() {
                        callback.accept(false);
                    }
                })
                .request();
    }

    public static void removeEventsWithPermission(HashSet<String> eventTitles, Context context, BooleanConsumer removeRecord, BooleanConsumer removeResult) {
        // removeRecord always receives the grant result; on denial nothing is deleted and
        // removeResult is never called.
        requestPermission(granted -> {
            removeRecord.accept(granted);
            if (granted) {
                for (String title : eventTitles) {
                    CalendarUtils.removeEvents(context, title);
                }
                // Reports true whatever the individual removeEvents calls returned.
                removeResult.accept(true);
            }
        });
    }

    /**
     * Returns true without deleting anything when context or the cursor is null, and true for an
     * empty table; otherwise false unless at least one event matched and every matching delete
     * removed a row, so three matches with two deletions gives false.
     */
    public static boolean removeEvents(Context context, String title) {
        boolean isHasSuccess = true;
        if (context == null) {
            // 没有获取上下文直接返回成功, 不在继续删除等操作
            return true;
        }

        Cursor cursor = context.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null);
        if (cursor == null) {
            // 获取日历失败不在继续执行
            return true;
        }

        try {
            int hasTitleCount = 0;
            int successCount = 0;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    String eventTitle = cursor.getString(cursor.getColumnIndex(StringCrypto.encrypt("")));
                    // An empty or null title never matches, which makes the method return false
                    // whenever the table has rows.
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        hasTitleCount++;
                        // 找到有title的信息
                        int id = cursor.getInt(cursor.getColumnIndex(StringCrypto.encrypt("")));
                        // Each matching row is deleted by its own id while the cursor keeps
                        // walking the original query result.
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows > 0) {
                            successCount++;
                        }
                    }
                    cursor.moveToNext();
                }
                //删除失败或者没有
                if (hasTitleCount == 0 || hasTitleCount != successCount) {
                    isHasSuccess = false;
                }
            }
        } finally {
            cursor.close();
        }
        return isHasSuccess;
    }

    public static HashSet<String> getEventTitles() {
        return eventTitles;
    }

    public static void addEventTitle(String title) {
        eventTitles.add(title);
    }
}

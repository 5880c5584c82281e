/*
 * Two conversions of epoch milliseconds, both in the device's default time zone at the time of the
 * call. formatTimestamp builds a new SimpleDateFormat on each call, so no formatter is shared
 * between calls or threads. toDateFields copies a Calendar's fields into a DateFields.
 */
package com.startapp.networkTest.utils;

import com.startapp.networkTest.utils.date.DateFields;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Formats of the network test's timestamps, in the device's time zone. */
public final class TimeFormatUtils {

    /** Tableau style "yyyy-MM-dd HH:mm:ss", else ISO 8601 with milliseconds and zone offset. */
    public static String formatTimestamp(long millis, boolean tableauStyle) {
        // 'Z' prints an offset such as "+0100" with no colon. Locale.US keeps the digits and
        // separators ASCII whatever the device locale.
        String pattern = tableauStyle ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static DateFields toDateFields(long millis) {
        // Calendar.getInstance uses the current default zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        DateFields fields = new DateFields();
        fields.year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so adding 1 gives 1 for January.
        fields.month = calendar.get(Calendar.MONTH) + 1;
        fields.day = calendar.get(Calendar.DAY_OF_MONTH);
        fields.hour = calendar.get(Calendar.HOUR_OF_DAY);
        fields.minute = calendar.get(Calendar.MINUTE);
        fields.second = calendar.get(Calendar.SECOND);
        fields.millisecond = calendar.get(Calendar.MILLISECOND);
        return fields;
    }
}

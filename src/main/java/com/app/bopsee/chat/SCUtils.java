/*
 * Formats chat timestamps counted in seconds for display. formatTime gives a lowercase 12-hour
 * clock time in the device zone, and getRelativeTime gives a phrase relative to now.
 */
package com.app.bopsee.chat;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SCUtils {

    // The timestamp is given in seconds
    public static String formatTime(long timestamp) {
        String time;
        Calendar cal2 = Calendar.getInstance();
        TimeZone tz = cal2.getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mma", Locale.US);
        sdf.setTimeZone(tz);
        // Seconds are scaled to milliseconds, so timestamp 0 in a UTC zone formats as "12:00AM"
        // and is lowercased to "12:00am".
        time = sdf.format(new Date(timestamp * 1000));
        time = time.toLowerCase();
        return time;
    }

    public static String getRelativeTime(long timestamp) {
        // A minimum resolution of 1000 ms reports spans down to seconds.
        return DateUtils.getRelativeTimeSpanString(
                timestamp * 1000,
                System.currentTimeMillis(),
                1000).toString();
    }
}

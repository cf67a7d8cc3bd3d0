/*
 * Groups helpers: an instance check for a running service, which needs the Activity given at
 * construction, and static converters. The converters handle "yyyy-MM-dd HH:mm:ss" date strings,
 * gender codes, age from a birth date, and heights between centimetres and feet-and-inches text.
 * Timestamps passed in are in seconds, not milliseconds.
 */
package com.app.bopsee.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    private Activity activity;

    public Utils(Activity activity) {
        this.activity   = activity;
    }


    /////////////////////    S E R V I C E      /////////////////////////////////////////////////////

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and a match is made by fully qualified
        // class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String formatTimestamp(long timestamp) {
        Calendar mCalendar = Calendar.getInstance();
        TimeZone mTimeZone = mCalendar.getTimeZone();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        simpleDateFormat.setTimeZone(mTimeZone);

        // Converts seconds to milliseconds, and the result is shown in the device's current
        // default time zone.
        Date date = new Date(timestamp * 1000);

        return simpleDateFormat.format(date).toLowerCase();
    }

    public static String reformatSessionDate(String date) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // Parsing and formatting both use the default zone, so the wall-clock time is kept:
            // 14:05:00 becomes 02:05 PM after the full month name and day.
            Date mDate = dateFormat.parse(date);

            dateFormat = new SimpleDateFormat("MMMM dd, hh:mm a", Locale.ENGLISH);

            return dateFormat.format(mDate);

        } catch (ParseException e) {
            // Text that does not match the input pattern is returned unchanged.
            return date;
        }
    }

    public static String formatTimestampInZone(long timestamp, String targetTimezoneId) {
        // An unknown zone ID yields GMT rather than an error.
        TimeZone targetTimeZone = TimeZone.getTimeZone(targetTimezoneId);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(targetTimeZone);

        Date date = new Date(timestamp * 1000);
        return simpleDateFormat.format(date).toLowerCase();
    }

    /** Milliseconds from the current wall-clock time in the given time zone until the given date. */
    @SuppressLint("DefaultLocale")
    public static long getTimeDifference(String date, String tz) {
        try {
            TimeZone timeZone           = TimeZone.getTimeZone(tz);

            // Now is written as wall-clock text in tz, and both strings are parsed in the default
            // zone, so the zone shift cancels. At 10:00:00 in tz, a date of 10:30:00 the same day
            // gives 1,800,000, and a past date gives a negative value.
            String nowStr               = formatTimestampInZone(System.currentTimeMillis() / 1000, tz);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date nowDate                = dateFormat.parse(nowStr);
            Date sdate                  = dateFormat.parse(date);

            long nowTs                  = nowDate.getTime();
            long sdateTs                = sdate.getTime();

            return sdateTs - nowTs;
        } catch (ParseException e) {
            log("Utils", "getDifference: " + e.getLocalizedMessage());
            // A parse failure returns 0, the same result as a date equal to now.
            return 0;
        }

    }

    public static String toGenderName(String genderId) {
        // Only "1" maps to Male; any other non-null code, including an empty one, gives Female.
        return genderId.equals("1") ? "Male" : "Female";
    }

    public static String toGenderCode(String genderName) {
        // Any name other than male, in any letter case, gives "2".
        return genderName.equalsIgnoreCase("male") ? "1" : "2";
    }

    public static String getAge(int _year, int _month, int _day) {

        Calendar DOB = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // Calendar months are zero-based, so _month 0 is January, and the time of day stays at the
        // current time.
        DOB.set(_year, _month, _day);

        int age = today.get(Calendar.YEAR) - DOB.get(Calendar.YEAR);

        // Month and day are compared, as the day of the year shifts by one in leap years.
        if (today.get(Calendar.MONTH) < DOB.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == DOB.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < DOB.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        return String.valueOf(age);

    }

    @SuppressLint("DefaultLocale")
    public static String cmToFeetInches(String cm) {
        int feet = 0;
        int inch = 0;

        if (!TextUtils.isEmpty(cm)) {
            // Empty or null input gives 0' 0", and text that is not a number throws
            // NumberFormatException.
            double convert = Double.valueOf(cm);

            // The cast truncates: "180" gives 70.87, so 70 inches, which is 5 feet 10 inches,
            // shown as 5' 10".
            int totalInches = (int)(convert / 2.54);
            feet            = totalInches / 12;
            inch            = totalInches % 12;
        }
        return String.format("%d' %d\"", feet, inch);
    }


    public static String feetInchesToCm(String feetInches) {
        double convertedCm = 0;


        if (!TextUtils.isEmpty(feetInches)) {

            if (feetInches.contains("'")) {

                // Feet are the text before the apostrophe: for 5' 10" this adds 5 * 30.48 = 152.4,
                // and the inches step adds 25.4, about 177.8 in all.
                String numberStr = feetInches.substring(0, feetInches.indexOf("'"));

                if (!TextUtils.isEmpty(numberStr)) {
                    double num   = Double.valueOf(numberStr);
                    convertedCm += (num * 30.48);

                }
            }

            if (feetInches.contains("\"")) {

                // Without an apostrophe indexOf gives -1, so the inch text starts at index 0, and
                // 10" alone gives 25.4.
                String numberStr = feetInches.substring(feetInches.indexOf("'") + 1, feetInches.indexOf("\"")).trim();

                if (!TextUtils.isEmpty(numberStr)) {

                    double num  = Double.valueOf(numberStr);
                    convertedCm += (num * 2.54);
                }
            }
        }

        // Empty or null input returns "0.0".
        return String.valueOf(convertedCm);
    }


    public static void log(String tag, String msg) {
    }

}

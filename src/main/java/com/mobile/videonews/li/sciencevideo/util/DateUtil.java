/*
 * Static date and time helpers built on SimpleDateFormat and GregorianCalendar. They format and
 * parse strings in the default locale, convert a date string from one pattern to another, and
 * measure whole hours between two strings. They also compare the current hour or the current
 * instant against a value, and compare calendar days while ignoring the time of day. Parse and
 * format failures are caught, and the helper returns "", null, 0 or false instead of throwing.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import static java.util.Calendar.DATE;
import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

public class DateUtil {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_FORMAT_COMPACT = "yyyyMMdd";
    public static final String TIME_FORMAT_COMPACT = "HHmmss";
    public static final String CHINESE_DATE_FORMAT = "yyyy年MM月dd日";
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATETIME_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * hh is the 1–12 hour field and the pattern has no AM/PM marker, so 13:05 and 01:05 print the
     * same.
     */
    public static final String DATETIME_HOUR_MINUTE_FORMAT = "yyyy-MM-dd hh:mm";
    public static final String DOT_DATE_FORMAT = "yyyy.MM.dd";
    public static final String MONTH_DAY_FORMAT = "MMdd";

    /**
     * Returns the local date as eight digits, in the same pattern as DATE_FORMAT_COMPACT.
     */
    public static String getCurrentDate() {
        return formatDate("yyyyMMdd", getNow());
    }

    /**
     * Returns the local time as six digits, in the same pattern as TIME_FORMAT_COMPACT.
     */
    public static String getCurrentTime() {
        return formatDate("HHmmss", getNow());
    }

    public static Date getNow() {
        return new Date();
    }

    public static String getCurrentDateTime() {
        return formatDate("yyyy-MM-dd HH:mm:ss", getNow());
    }

    public static String getCalendarText(int afterDay) {
        final GregorianCalendar calBegin = new GregorianCalendar();
        final int beginYear = calBegin.get(Calendar.YEAR);//获取年
        final int beginMonth = calBegin.get(Calendar.MONTH);//获取月
        final int beginDay = calBegin.get(Calendar.DATE);//获取日

        final boolean isHourAfter = DateUtil.isHourAfter(afterDay);

        return "";
    }

    /**
     * A new formatter is built on every call, so concurrent callers share no SimpleDateFormat
     * state. A bad pattern (IllegalArgumentException) or a null date is caught and turned into "".
     */
    public static String formatDate(String format, Date dateObject) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
            return formatter.format(dateObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null for any failure, such as text that doesn't match the pattern or a null
     * argument. Callers must null-check the result.
     */
    public static Date parseDate(String format, String dateString) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
            return formatter.parse(dateString);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * All the isHour* methods read HOUR_OF_DAY (0–23) from a fresh calendar in the default time
     * zone. At 14:30 the hour is 14, so isHourBefore(14) is false and isHourNotAfter(14) is true.
     */
    public static boolean isHourBefore(int hour) {
        final GregorianCalendar cal = new GregorianCalendar();
        final int currentHour = cal.get(HOUR_OF_DAY);
        return currentHour < hour;
    }

    public static boolean isHourNotAfter(int hour) {
        final GregorianCalendar cal = new GregorianCalendar();
        final int currentHour = cal.get(HOUR_OF_DAY);
        return currentHour <= hour;
    }

    public static boolean isHourAtLeast(int hour) {
        final GregorianCalendar cal = new GregorianCalendar();
        final int currentHour = cal.get(HOUR_OF_DAY);
        return currentHour >= hour;
    }

    /**
     * The new pattern comes before the old one in the argument order. Empty input or input that
     * fails to parse gives "". For example, a "yyyy-MM-dd" string converted with DOT_DATE_FORMAT
     * comes out with dots instead of dashes.
     */
    public static String convertDateFormat(String date, String newFormat, String oldFormat) {
        if (TextUtils.isEmpty(date))
            return "";

        Date parsed = parseDate(oldFormat, date);
        if (parsed == null)
            return "";
        SimpleDateFormat formatter = new SimpleDateFormat(newFormat, Locale.getDefault());
        return formatter.format(parsed);
    }

    public static long hoursBetween(String startTime, String endTime, String formatter) {
        long hour = 0;
        try {
            // No locale is passed, so the default locale is used, as elsewhere in this class.
            DateFormat df = new SimpleDateFormat(formatter);
            Date d1 = df.parse(startTime);
            Date d2 = df.parse(endTime);
            long diff = d2.getTime() - d1.getTime();
            long day = diff / (1000 * 60 * 60 * 24);
            // Integer division truncates toward zero, so 90 minutes gives 1 and a 30-minute
            // negative gap gives 0. If the end is before the start, the result is negative. A
            // parse failure returns the initial 0.
            hour = diff / (1000 * 60 * 60);
            long min = (diff - hour * (1000 * 60 * 60)) / (1000 * 60);
            return hour;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hour;
    }

    public static boolean isHourAfter(int hour) {
        final GregorianCalendar cal = new GregorianCalendar();
        final int currentHour = cal.get(HOUR_OF_DAY);
        return currentHour > hour;
    }

    /**
     * Returns true only while the current instant is strictly earlier than the parsed time.
     * Unparseable input gives false.
     */
    public static boolean isNowBefore(String time,String format) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Date source = formatter.parse(time);
            Date now = new Date();
            return now.before(source);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares year, then month, then day of month, so the time of day is ignored. Any earlier
     * calendar day, including one in a previous year, returns true. Today and later days return
     * false.
     */
    public static boolean isDayBeforeToday(Date dateObject) {
        if (dateObject == null) return false;
        GregorianCalendar gDate = new GregorianCalendar();
        gDate.setTime(dateObject);
        GregorianCalendar gerCalendar = new GregorianCalendar();
        if (gDate.get(YEAR) != gerCalendar.get(YEAR)) return gDate.get(YEAR) < gerCalendar.get(YEAR);
        if (gDate.get(MONTH) != gerCalendar.get(MONTH)) return gDate.get(MONTH) < gerCalendar.get(MONTH);
        if (gDate.get(DATE) < gerCalendar.get(DATE)) return true;

        return false;
    }

    /**
     * Uses the same year, month and day cascade as isDayBeforeToday, but against desDate instead
     * of now. Equal days return false.
     */
    public static boolean isDayBefore(Date targetDate, Date desDate) {
        if (targetDate == null) return false;
        GregorianCalendar gDate = new GregorianCalendar();
        gDate.setTime(targetDate);
        GregorianCalendar gerCalendar = new GregorianCalendar();
        gerCalendar.setTime(desDate);
        if (gDate.get(YEAR) != gerCalendar.get(YEAR)) return gDate.get(YEAR) < gerCalendar.get(YEAR);
        if (gDate.get(MONTH) != gerCalendar.get(MONTH)) return gDate.get(MONTH) < gerCalendar.get(MONTH);
        if (gDate.get(DATE) < gerCalendar.get(DATE)) return true;

        return false;
    }

}

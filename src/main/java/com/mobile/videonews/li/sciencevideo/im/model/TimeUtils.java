/*
 * Holds a time-of-day string in HH:mm:ss form plus a minute offset, and offers static helpers for
 * parsing, comparing and zero-padding such times. The adjusted-value methods go through
 * getTimeMillis, which parses time with the shared static formatter, then add offsetMinutes
 * converted to milliseconds. Parse failures are caught and turned into 0, or into an empty string
 * when time is empty.
 */
package com.mobile.videonews.li.sciencevideo.im.model;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间相关的数据与工具方法
 */
public class TimeUtils {
    /**
     * Shared by every instance and static helper. Parsing a bare time gives a timestamp on the
     * formatter's base day in the default time zone, so only the time of day in the result is
     * meaningful.
     */
    static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public String time;
    public int offsetMinutes;
    public boolean nextDay;

    /**
     * 获取加上偏移分钟数后的时间戳
     */
    public long getAdjustedMillis() {
        try {
            // Example: time 08:00:00 with offsetMinutes 90 gives the 08:00 timestamp plus
            // 5,400,000 ms. An unparseable time gives 0 from getTimeMillis, so the result is the
            // offset alone.
            return Long.valueOf(getTimeMillis()) + offsetMinutes * 60 * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取加上偏移分钟数后的时间
     */
    public String getAdjustedTime() {
        // A null or empty time returns an empty string before any parsing. A non-empty but
        // unparseable time is formatted from 0 plus the offset.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            Long timeMillis = getTimeMillis();
            Date date = new Date(timeMillis + offsetMinutes * 60 * 1000);
            String format = timeFormat.format(date);
            return format;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取时间戳
     *
     * @return
     */
    public long getTimeMillis() {
        try {
            Date date = timeFormat.parse(time);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取时间
     *
     * @return
     */
    public String getTimeText() {
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        return time;
    }

    /**
     * 获取时间戳对应的整点数
     *
     * @param millis 给定的时间戳
     * @return
     */
    public static int getHourOfDay(long millis) {
        try {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(millis);
            return instance.get(Calendar.HOUR_OF_DAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取时间戳对应的整点数所对应的分钟数
     *
     * @param millis 给定的时间戳
     * @return
     */
    public static int getMinuteOfHour(long millis) {
        try {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(millis);
            return instance.get(Calendar.MINUTE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取两个时间内间隔时间
     *
     * @param time1
     * @param time2
     * @return 间隔分钟数
     */
    public static int minutesBetween(String time1, String time2) {
        try {
            long t1 = timeFormat.parse(time1).getTime();
            long t2 = timeFormat.parse(time2).getTime();
            // Example: 23:00:00 to 01:30:00 has t1 > t2, so one day is added and the result is
            // 150; equal times give 0.
            if (t1 > t2) {
                // NOTE 结束时间是第二天的，这里加上一天时间（毫秒）
                t2 += 24 * 60 * 60 * 1000;
            }
            long delta = t2 - t1;
            return (int) (delta / 60 / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 把时分改成HH:mm:ss格式的时间，补0
     *
     * @param hour
     * @param minute
     */
    public static String formatTime(int hour, int minute) {
        // Each part gets a leading zero only when it is below 10: (9, 5) gives 09:05:00 and (14,
        // 30) gives 14:30:00.
        String formatHour = "0" + hour;
        String formatMinute = "0" + minute;
        if (hour < 10 && minute >= 10) {
            return formatHour + ":" + minute + ":00";
        } else if (minute < 10 && hour >= 10) {
            return hour + ":" + formatMinute + ":00";
        } else if (hour < 10 && minute < 10) {
            return formatHour + ":" + formatMinute + ":00";
        }else {
           return hour + ":" + minute + ":00";
        }

    }

}

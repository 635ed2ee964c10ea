/*
 * Formats a millisecond duration as a clock string (MM:SS, or HH:MM:SS once an hour is reached)
 * and formats a timestamp as a file-name-friendly date-time string.
 */
package com.mobile.videonews.li.sciencevideo.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {
    /**
     * Fractional seconds are dropped. For example, 3725000 ms gives 3725 s, which is 1 h, 2 min
     * and 5 s, so the result is "01:02:05". 65000 ms gives "01:05", and hours above 9 are printed
     * as they are, as in "10:00:00".
     */
    public static String formatDuration(long time) {
        int second = (int) (time / 1000);
        StringBuilder sb = new StringBuilder();
        int i = second % 60;
        int j = (second / 60) % 60;
        int k = second / 3600;
        sb.append("");
        if (k > 9) {
            sb.append(k).append(":");
        } else if (k > 0) {
            sb.append("0").append(k).append(":");
        }
        if (j > 9) {
            sb.append(j).append(":");
        } else if (j > 0) {
            sb.append("0").append(j).append(":");
        } else {
            sb.append("00").append(":");
        }
        if (i > 9) {
            sb.append(i);
        } else if (i > 0) {
            sb.append("0").append(i);
        } else {
            sb.append("00");
        }
        return sb.toString();
    }
    public static String formatTimestamp(Long timestamp){
        // The pattern has no spaces or colons: the date parts are separated by dashes, and the
        // time is packed as hours, minutes, seconds and then milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HHmmssSSS");
        String format1 = format.format(new Date(timestamp));
        return format1;
    }

}

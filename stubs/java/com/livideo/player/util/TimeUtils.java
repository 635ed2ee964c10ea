package com.livideo.player.util;

import java.util.Locale;

/**
 * Stand-in for the maker's player core (com.livideo.player): play time as text.
 */
public class TimeUtils {

    /** 65000 ms gives "01:05", 3725000 ms gives "1:02:05"; negative values count as 0. */
    public static String formatTime(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}

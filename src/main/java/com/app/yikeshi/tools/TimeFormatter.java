/*
 * Formats a unix-seconds string as an age measured against the device clock, and falls back to a
 * calendar date.
 */
package com.app.yikeshi.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns a server "inputtime" (unix seconds as text) into 刚刚 / N分钟前 / N小时前 / N天前, or
 * yyyy-MM-dd once it is a month old.
 */
public class TimeFormatter {

    public static String formatTimeAgo(String unixSeconds) {
        long millis;
        try {
            // A null or non-numeric value lands in the catch: null gives "", and anything else
            // comes back unchanged.
            millis = Long.parseLong(unixSeconds.trim()) * 1000L;
        } catch (RuntimeException e) {
            return unixSeconds == null ? "" : unixSeconds;
        }
        long seconds = (System.currentTimeMillis() - millis) / 1000L;
        // A time in the future gives a negative age and also lands here.
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            // Example: an age of 7200 seconds gives 2小时前, and 90 seconds gives 1分钟前.
            return seconds / 3600 + "小时前";
        } else if (seconds < 30 * 86400L) {
            return seconds / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}

/*
 * Logs errors under one fixed tag with String.format arguments, and plain debug messages only
 * while the static debug flag is true.
 */
package util;

import android.util.Log;

/**
 * Log wrapper: errors always, debug output only while debug is on.
 */
public class LogUtil {
    private static final String TAG = "yikeshi";

    public static boolean debug = false;

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void print(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}

/*
 * Sends all debug output through one flag: d, debug, log and sout write only while it is on, but
 * every e and logException overload always goes to Log.e. The flag is a static shared by all
 * callers, and switchLog flips it rather than setting it, so two calls bring back the earlier
 * state.
 */
package com.garbetix.vision.util;

import android.util.Log;

/**
 * Log helpers. Debug output can be switched off and on at run time (switchLog); errors are always
 * logged.
 */
public class LogUtil {
    private static final String TAG = "Vision";
    private static boolean enabled = true;

    /** 切换调试日志开关 */
    public static void switchLog() {
        enabled = !enabled;
        Log.i(TAG, "debug log " + (enabled ? "on" : "off"));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null" instead of passing null on
            // to Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void sout(String msg) {
        if (enabled) {
            System.out.println(msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        // t must not be null, since getMessage is called on it; a null message is logged as
        // "null".
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }

    public static void e(Throwable t) {
        e(TAG, t);
    }

    public static void logException(Throwable t) {
        e(TAG, t);
    }

    public static void logException(String tag, Throwable t) {
        e(tag, t);
    }
}

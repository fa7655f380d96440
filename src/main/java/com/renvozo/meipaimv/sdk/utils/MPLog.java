/*
 * Static logging front end over android.util.Log with one shared on/off switch. The d, i, w and e
 * helpers pick a level and, when the tag is not given, use TAG. They send everything through the
 * two print overloads. Logging starts off, so nothing is written until setLogOn(true) is called.
 */
package com.renvozo.meipaimv.sdk.utils;

import android.util.Log;

/**
 * SDK用于调试的Log，可以进行统一控制
 */
public class MPLog {

    public static final String TAG = "MP_SDK_LOG";

    /**
     * Shared by all callers in the process; it is not volatile, so a change made on one thread
     * need not be seen at once on another.
     */
    private static boolean logOn = false;

    public static final void setLogOn(boolean flag) {
        logOn = flag;
    }

    public static final void d(String msg) {
        print(TAG, android.util.Log.DEBUG, msg);
    }

    public static final void d(String tag, String msg) {
        print(tag, android.util.Log.DEBUG, msg);
    }

    public static final void i(String tag, String msg) {
        print(tag, android.util.Log.INFO, msg);
    }

    public static final void w(String msg) {
        print(TAG, android.util.Log.WARN, msg);
    }

    public static final void w(String tag, String msg) {
        print(tag, android.util.Log.WARN, msg);
    }

    public static final void w(String tag, String msg, Exception e) {
        print(tag, android.util.Log.WARN, msg, e);
    }

    public static final void e(String msg) {
        print(TAG, android.util.Log.ERROR, msg);
    }

    public static final void e(String tag, String msg) {
        print(tag, android.util.Log.ERROR, msg);
    }

    public static final void e(String tag, String msg, Exception e) {
        print(tag, android.util.Log.ERROR, msg, e);
    }

    public static final boolean isLogOn() {
        return logOn;
    }

    /**
     * Maps a level constant from android.util.Log to the matching Log call; VERBOSE is reachable
     * only by calling print directly.
     */
    public static final void print(String tag, int level, String msg) {
        if (!logOn)
            return;

        switch (level) {
        case android.util.Log.VERBOSE:
            Log.v(tag, msg);
            break;
        case android.util.Log.DEBUG:
            Log.d(tag, msg);
            break;
        case android.util.Log.INFO:
            Log.i(tag, msg);
            break;
        case android.util.Log.WARN:
            Log.w(tag, msg);
            break;
        case android.util.Log.ERROR:
            Log.e(tag, msg);
            break;
        // Levels outside VERBOSE through ERROR, such as Log.ASSERT, are dropped silently.
        default:
            break;
        }
    }

    /**
     * Same dispatch as the three-argument print, but it passes the exception so its stack trace is
     * logged too.
     */
    public static final void print(String tag, int level, String msg, Exception e) {
        if (!logOn)
            return;

        switch (level) {
        case android.util.Log.VERBOSE:
            Log.v(tag, msg, e);
            break;
        case android.util.Log.DEBUG:
            Log.d(tag, msg, e);
            break;
        case android.util.Log.INFO:
            Log.i(tag, msg, e);
            break;
        case android.util.Log.WARN:
            Log.w(tag, msg, e);
            break;
        case android.util.Log.ERROR:
            Log.e(tag, msg, e);
            break;
        default:
            break;
        }

    }
}

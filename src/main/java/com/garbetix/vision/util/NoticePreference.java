/*
 * Stores on/off switches as booleans in one SharedPreferences file named after this class.
 * saveNotice writes a key, and getNotice or its alias getBoolean reads it back, returning the
 * caller's default until that key has been saved.
 */
package com.garbetix.vision.util;

import android.content.Context;

public class NoticePreference {
    private static final String PREFS_NAME = NoticePreference.class.getSimpleName();
    public static final String KEY_WIFI_NOTICE = "wifi_notice";
    public static final String KEY_PUSH_NOTICE = "push_notice";
    public static final String KEY_AUTO_PLAY_HOME_VIDEO = "auto_play_home_video";


    public static void saveNotice(Context context, String key, boolean isOpen) {
        // apply() updates the in-memory map at once and writes to disk later, so a getNotice right
        // after this already sees the new value.
        context.getSharedPreferences(PREFS_NAME, 0).edit().putBoolean(key, isOpen).apply();
    }


    public static boolean getNotice(Context context, String key, boolean default_is_open) {
        return context.getSharedPreferences(PREFS_NAME, 0).getBoolean(key, default_is_open);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getNotice(context, key, def);
    }
}

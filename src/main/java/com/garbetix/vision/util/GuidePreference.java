/*
 * Reads and writes boolean and int flags in one private SharedPreferences file. The two-argument
 * overloads use the fixed GUIDE_KEY, the others take a caller key, and getBoolean and putBoolean
 * only forward to them. Writes use apply, so the value is visible in memory at once and reaches
 * disk later.
 */
package com.garbetix.vision.util;

import android.content.Context;

public class GuidePreference {
    private static final String PREFS_NAME = "guide_prefer";

    public static final String GUIDE_KEY = "guide";

    public static void saveGuide(Context context, boolean isFirst) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(GUIDE_KEY, isFirst).apply();
    }

    public static boolean getGuide(Context context, boolean def) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(GUIDE_KEY, def);
    }

    public static void saveGuide(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }

    public static boolean getGuide(Context context, String key, boolean def) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getGuide(context, key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        saveGuide(context, key, value);
    }

    /**
     * Int values share the file and key space with the booleans; reading a key through the getter
     * of the other type throws ClassCastException.
     */
    public static void saveGuide(Context context, String key, int value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(key, value).apply();
    }

    public static int getGuide(Context context, String key, int def) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(key, def);
    }
}

/*
 * Caches latitude, longitude, city and province in one private SharedPreferences file and rebuilds
 * a Location from them. Coordinates are stored as strings and parsed back on read, so getLocation
 * returns a value only after saveLocation has written them. clear removes every key, after which
 * getLocation returns null and getCity an empty string.
 */
package com.garbetix.vision.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbetix.vision.model.Location;

/**
 * 缓存的经纬度
 */
public class LocationPreference {
    static final String PREFS_NAME = "vision_location";
    static final String KEY_LATITUDE = "latitude";
    static final String KEY_LONGITUDE = "longitude";
    static final String KEY_CITY = "city";
    static final String KEY_PROVINCE = "province";

    static final String TAG = LocationPreference.class.getName();

    /**
     * Does nothing when either argument is null; otherwise writes all four keys in a single apply.
     */
    public static void saveLocation(Context context, Location location) {
        if (context == null || location == null) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LATITUDE, String.valueOf(location.getLat()))
                .putString(KEY_LONGITUDE, String.valueOf(location.getLng()))
                .putString(KEY_CITY, location.getCity())
                .putString(KEY_PROVINCE, location.getProvince())
                .apply();
        LogUtil.d(TAG, "saveLocation");
    }

    /**
     * 获取经纬度
     */
    public static Location getLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The N/A default makes parseDouble throw when no coordinates are saved, so the method
        // returns null instead of a zero location.
        String tempLat = sp.getString(KEY_LATITUDE, "N/A");
        String tempLng = sp.getString(KEY_LONGITUDE, "N/A");

        Location location = null;
        try {
            double lat = Double.parseDouble(tempLat);
            double lng = Double.parseDouble(tempLng);
            location = new Location();
            location.setLat(lat);
            location.setLng(lng);
            // Province and city default to empty strings, so neither is null on the returned
            // Location.
            String province = sp.getString(KEY_PROVINCE, "");
            String city = sp.getString(KEY_CITY, "");
            location.setProvince(province);
            location.setCity(city);
            // The flag is set only when both coordinates are exactly zero and both names are
            // empty.
            if (lat == 0 && lng == 0 && province.equals("") && city.equals("")) {
                location.setLocation(true);
            }
        } catch (NumberFormatException e) {
            LogUtil.d(TAG, "Exception happened when getLocation");
        }
        return location;
    }

    public static String getCity(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CITY, "");
    }

    public static void clear(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}

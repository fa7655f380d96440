/*
 * Persists one boot picture in the private boot_picture_pre preferences and rebuilds it on demand.
 * savePicture writes the URL and time range, savePath writes the local path separately, getPicture
 * returns null unless a non-empty URL is stored, and clear removes every key.
 */
package com.garbetix.vision.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garbetix.vision.model.BootPicture;

public class BootPicturePreference {

	static final String PREFS_NAME = "boot_picture_pre";
	static final String KEY_IMAGE_URL = "image_url";
	static final String KEY_START_TIME = "start_time";
	static final String KEY_END_TIME = "end_time";
	static final String KEY_PATH = "path";
	
	public static void savePicture(Context context, BootPicture picture) {
		if (context == null || picture == null) {
			return;
		}
		// apply() writes asynchronously, and the path key is left as is, so an earlier savePath
		// survives.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
			.edit()
			.putString(KEY_IMAGE_URL, picture.getImageHref())
			.putLong(KEY_START_TIME, picture.getStartTime())
			.putLong(KEY_END_TIME, picture.getEndTime())
			.apply();
	}
	
	public static BootPicture getPicture(Context context) {
		BootPicture picture = null;
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String url = pref.getString(KEY_IMAGE_URL, "");
		// Missing times read as 0 and a missing path as an empty string.
		if (!TextUtils.isEmpty(url)) {
			picture = new BootPicture();
			picture.setImageHref(url);
			picture.setStartTime(pref.getLong(KEY_START_TIME, 0));
			picture.setEndTime(pref.getLong(KEY_END_TIME, 0));
			picture.setPath(pref.getString(KEY_PATH, ""));
		}
		return picture;
	}
	
	public static void savePath(Context context, String path) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		pref.edit().putString(KEY_PATH, path).apply();
	}
	
	public static void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		pref.edit().clear().apply();
	}
}

package com.garbetix.vision.versionUpdate;

import android.content.Context;

import com.garbetix.vision.util.AppUtils;

/**
 * The installed app's version, read once at start-up (MyApplication) and compared with the
 * server's latest version by DownloadApk.
 */
public class SystemParams {
    public static int versionCode;

    public static void init(Context context) {
        versionCode = AppUtils.getVersionNum(context);
    }
}

package com.garbetix.vision.versionUpdate;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.garbetix.vision.util.LogUtil;

/**
 * The installed app's version, read once at start-up (MyApplication) and compared with the
 * server's latest version by DownloadApk.
 */
public class SystemParams {
    public static int versionCode;
    public static String versionName = "";

    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}

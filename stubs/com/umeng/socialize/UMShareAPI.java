// Stand-in for Umeng socialize (not available here): share and third-party sign-in without the platforms' servers.
// Rule for both: onStart fires at once; the outcome is posted to the main thread. A platform whose app
// (SHARE_MEDIA.appPackage) is not installed gives onError. A share with the app installed gives onResult.
// A sign-in with the app installed gives onComplete with the account data a test/run set through
// setAuthData (the user signing in inside the platform app), or onCancel when none was set.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    private static final UMShareAPI instance = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> authData = new EnumMap<>(SHARE_MEDIA.class);
    static final Handler main = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** Sets the account (e.g. uid, access_token) a sign-in on this platform returns; null removes it. */
    public static void setAuthData(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) authData.remove(platform);
        else authData.put(platform, new HashMap<>(data));
    }

    static boolean isAppInstalled(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final boolean installed = isAppInstalled(context, platform);
        final Map<String, String> data = authData.get(platform);
        listener.onStart(platform);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!installed) {
                    listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException(platform + " app is not installed"));
                } else if (data == null) {
                    listener.onCancel(platform, ACTION_AUTHORIZE);
                } else {
                    listener.onComplete(platform, ACTION_AUTHORIZE, new HashMap<>(data));
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Wraps Xiaomi push setup behind a lazily created singleton, where init either registers with
 * MiPush and routes the SDK's log output to Logcat, or unregisters. Registration runs only in the
 * app's main process, found by matching this pid and the package name against the running
 * processes. The debug flag stored by init is static, and the static postRegId checks it before
 * sending a registration id to the server. postRegId therefore does nothing until init has been
 * called with debugEnabled true.
 */
package com.garbetix.vision.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.android.volley.Request;
import com.garbetix.vision.MyApplication;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XiaoMiPush {

    static String logTag = "XiaoMiPush";
    private static XiaoMiPush instance;

    private Context context;

    /**
     * Static, so the value written through this in init is shared with the static postRegId.
     */
    public static boolean debugEnabled;

    /**
     * Only the first call's context is kept; once the instance exists, later contexts are ignored.
     */
    public static XiaoMiPush getInstance(Context context) {
        if(instance == null) {
            instance = new XiaoMiPush(context);
        }
        return instance;
    }

    private XiaoMiPush(Context context) {
        this.context = context;
    }

    public void init(boolean appEnabled, boolean debugEnabled) {
        this.debugEnabled = debugEnabled;  //if in debug mod, will post regId to the server.
        if(appEnabled) {
            if(isMainProcess()) {
                MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            }

            // Installed in every process when push is enabled, not just the main one, so each
            // process's SDK messages reach Logcat under logTag.
            LoggerInterface newLogger = new LoggerInterface() {

                @Override
                public void setTag(String tag) {
                    // ignore
                }

                @Override
                public void log(String content, Throwable t) {
                    Log.d(logTag, content, t);
                }

                @Override
                public void log(String content) {
                    Log.d(logTag, content);
                }
            };
            Logger.setLogger(context, newLogger);
        } else {
            MiPushClient.unregisterPush(context);
        }
    }

    /**
     * True when the entry for this pid carries the package name, which is the default main process
     * name. With no matching entry (or no list) it returns false.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        // getRunningAppProcesses answers null, not an empty list, when it has no entries.
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends regId as a POST form field with the user's stored auth token, queued on the
     * application's request queue and tagged logTag plus postRegId.
     */
    public static void postRegId(Context context, String regId) {
        if(debugEnabled) {
            BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.saveRegIdUrl, null, null, null);
            request.addParam("regId", regId);
            request.setAuthorization(UserPreference.getTypeAndToken(context.getApplicationContext()));
            ((MyApplication) context.getApplicationContext()).addToRequestQueue(request, logTag + "postRegId");
        }
    }
}

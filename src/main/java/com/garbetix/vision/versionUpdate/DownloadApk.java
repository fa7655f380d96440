/*
 * Runs the in-app update. checkUpdate fetches VersionInfo, compares it with
 * SystemParams.versionCode and offers a dialog. download then queues the apk with DownloadManager
 * into the app's external downloads folder and stores the download id in preferences. Completion
 * is acted on only after registerBroadcast has run: its receiver matches the stored id and, on
 * success, starts the package installer. removeFile clears a finished or failed download and its
 * file.
 */
package com.garbetix.vision.versionUpdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.MyApplication;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicRequest;

import java.io.File;

/**
 * 版本更新: asks the server for the latest version (GET APPConstant.versionUrl), offers a newer one,
 * downloads its apk with the system DownloadManager and hands the finished file to the installer.
 */
public class DownloadApk {
    private static final String TAG = "DownloadApk";
    private static final String APK_NAME = "update.apk";
    private static final String APK_MIME = "application/vnd.android.package-archive";
    private static final String PREFS_NAME = "download_apk";
    /**
     * Holds the id of the most recently queued download, with -1 as the read default for none;
     * only this id is installed or removed, so a newer download replaces the record of the older
     * one.
     */
    private static final String KEY_ID = "download_id";
    /**
     * Static so that registerBroadcast and unregisterBroadcast act on one receiver across calls;
     * null means nothing is registered.
     */
    private static BroadcastReceiver receiver;

    /** Body of APPConstant.versionUrl. */
    public static class VersionInfo {
        public int versionCode;
        public String versionName;
        public String downloadUrl;
        public String description;
    }

    /**
     * Offers the update when the server has a higher versionCode; with showLatest the user is also
     * told when there is none (the settings screen's check).
     */
    public static void checkUpdate(final Activity activity, final boolean showLatest) {
        BasicRequest<VersionInfo> request = new BasicRequest<>(Request.Method.GET, APPConstant.versionUrl, VersionInfo.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e(TAG, error);
                        if (showLatest) {
                            AppUtils.handleVolleyError(activity, error);
                        }
                    }
                }, new BasicRequest.ResponseListener<VersionInfo>() {
                    @Override
                    public void onResponse(int httpCode, VersionInfo info) {
                        // Needs a strictly higher versionCode and a download URL; for example,
                        // server 12 against installed 11 shows the dialog, while 11 against 11
                        // falls through to the toast when showLatest is set.
                        if (info != null && info.versionCode > SystemParams.versionCode && !TextUtils.isEmpty(info.downloadUrl)) {
                            showUpdateDialog(activity, info);
                        } else if (showLatest) {
                            AppUtils.showToast(activity, "已是最新版本");
                        }
                    }
                });
        MyApplication.addToRequestQueue(activity, request, TAG);
    }

    private static void showUpdateDialog(final Activity activity, final VersionInfo info) {
        // A response may arrive after the activity has started finishing, and then no dialog is
        // shown.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (info.versionName == null ? "" : info.versionName))
                .setMessage(info.description)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, info.downloadUrl, info.versionName);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** Starts the download of the apk; the receiver installs it when it is complete. */
    public static void download(Context context, String url, String versionName) {
        // Removes any earlier update.apk first, since on older Android versions install reads the
        // file from this fixed path.
        apkFile(context).delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        request.setMimeType(APK_MIME);
        request.setTitle(versionName == null ? APK_NAME : versionName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue returns at once; the download runs in the system service and ends with the
        // ACTION_DOWNLOAD_COMPLETE broadcast.
        long id = manager(context).enqueue(request);
        // Stored in preferences rather than memory so the receiver and removeFile can still match
        // the id after the process restarts.
        prefs(context).edit().putLong(KEY_ID, id).apply();
        AppUtils.showToast(context, "正在下载新版本");
    }

    public static void registerBroadcast(Context context) {
        // A second registration would deliver each completion twice and start the installer twice,
        // so a repeat call is ignored.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The broadcast also comes for failed downloads and for other downloads of this
                // app, so installing needs both the stored id and a successful status.
                if (id != -1 && id == prefs(c).getLong(KEY_ID, -1)
                        && status(c, id) == DownloadManager.STATUS_SUCCESSFUL) {
                    install(c, id);
                }
            }
        };
        // Registered on the application context so it outlives the activity that called it;
        // unregisterBroadcast uses the same context.
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static void unregisterBroadcast(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** Deletes a left-over apk (an update already installed or abandoned) unless it is still downloading. */
    public static void removeFile(Context context) {
        long id = prefs(context).getLong(KEY_ID, -1);
        if (id != -1) {
            int status = status(context, id);
            // A download that is running, pending or paused is left alone, and its file is not
            // deleted from under DownloadManager.
            if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING
                    || status == DownloadManager.STATUS_PAUSED) {
                return;
            }
            // remove also deletes the downloaded file and drops the download; the id is then
            // cleared so later calls do not query it again.
            manager(context).remove(id);
            prefs(context).edit().remove(KEY_ID).apply();
        }
        // Runs even without a stored id, for example after the preferences were cleared, to catch
        // a stray apk at the fixed path.
        apkFile(context).delete();
    }

    private static void install(Context context, long id) {
        Uri uri = Build.VERSION.SDK_INT >= 24 ? manager(context).getUriForDownloadedFile(id) : Uri.fromFile(apkFile(context));
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME);
        // NEW_TASK is needed because the receiver's context is not an activity, and the read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** DownloadManager status of the download, or -1 when it is unknown. */
    private static int status(Context context, long id) {
        Cursor c = manager(context).query(new DownloadManager.Query().setFilterById(id));
        if (c == null) {
            return -1;
        }
        try {
            // An id with no row, for example one the user removed, gives -1, which matches no
            // DownloadManager status.
            return c.moveToFirst() ? c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            c.close();
        }
    }

    private static File apkFile(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
    }

    private static DownloadManager manager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

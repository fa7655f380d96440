/*
 * Downloads one URL to a path the caller gives, on an AsyncTask worker thread, and reports the
 * outcome to an AsyncDownload.DownloadListener on the main thread. An existing non-empty file at
 * that path is returned without downloading. Otherwise the body is streamed to the path plus
 * ".tmp" and renamed to the path once fully written. A path result becomes onDownloadSuccess and
 * null becomes onDownloadFail, unless the listener is null or canceled.
 */
package com.garbetix.vision.task;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.garbetix.vision.util.LogUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 异步文件下载
 */
public class DownloadTask extends AsyncTask<Void, Void, String> {

    private String url;

    private String filePath;

    private AsyncDownload.DownloadListener listener;

    public DownloadTask(String url, String filePath, AsyncDownload.DownloadListener listener){
        this.url=url;
        this.filePath=filePath;
        this.listener=listener;
    }

    /**
     * 开始下载文件
     * @param params
     * @return 文件的本地地址
     */
    protected String download(Void... params){
        try{
            if(TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)){
                return null;
            }


            // The mounted check applies even when filePath points at internal storage; if storage
            // is unmounted, the result is null and the listener gets a failure.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(filePath);
                if(file.exists() && file.length() > 0){
                    return file.getAbsolutePath();
                }

                // For example, a filePath of "video.mp4" gives "video.mp4.tmp".
                File tmpFile = new File(filePath + ".tmp");
                OkHttpClient client = new OkHttpClient();
                Request.Builder builder = new Request.Builder();
                builder.get();
                builder.url(url);
                Request request = builder.build();
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    InputStream is = response.body().byteStream();
                    DataOutputStream dos = null;
                    try {
                        int len;
                        byte[] buf = new byte[1024];
                        // FileOutputStream truncates any temporary file left by an earlier
                        // attempt, so no stale bytes carry over.
                        dos = new DataOutputStream(new FileOutputStream(tmpFile));
                        while ((len = is.read(buf)) != -1) {
                            dos.write(buf, 0, len);
                        }
                        dos.flush();
                    } finally {
                        Util.closeQuietly(dos);
                        Util.closeQuietly(is);
                    }
                    tmpFile.renameTo(file);
                    return file.getAbsolutePath();
                }
                // For a non-success status, the body is closed and the method returns null, which
                // becomes onDownloadFail.
                Util.closeQuietly(response.body());
            }
        }catch(Exception e){
            LogUtil.e(e);
        }

        return null;
    }

    /**
     * 通知下载结果
     * @param s
     */
    protected void notifyResult(String s){
        // Cancellation is checked when the result is delivered, so a setCanceled(true) call before
        // then suppresses both callbacks. When AsyncDownload creates this task, the listener is
        // its wrapper, whose own flag is never set; the wrapper always runs and checks the
        // caller's flag itself.
        if(listener!=null && !listener.isCanceled()){
            if(TextUtils.isEmpty(s)){
                listener.onDownloadFail(url);
            } else{
                listener.onDownloadSuccess(url, s);
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return download(params);
    }

    @Override
    protected void onPostExecute(String s) {
        notifyResult(s);
    }
}

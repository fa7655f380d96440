/*
 * Downloads a boot picture into the app's cache directory in the background, then records its
 * local path in BootPicturePreference on the main thread. The file name is the MD5 hex of the URL,
 * so a non-empty file already there is reused without a network call. Data is written to a ".tmp"
 * file and renamed to the final name once complete. The context is held weakly, and if it has been
 * collected, nothing is downloaded or saved. An empty URL, unmounted external storage, a
 * non-success response or any exception yields null, and a null result saves nothing.
 */
package com.garbetix.vision.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.BootPicturePreference;
import com.garbetix.vision.util.LogUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 异步引导图片下载
 */
public class BootPictureTask extends AsyncTask<Void, Void, String> {

    /**
     * Held weakly so that a pending task does not keep the context alive.
     */
    private WeakReference<Context> contextRef;

    private String url;

    public BootPictureTask(Context context, String url){
        this.contextRef=new WeakReference<>(context);
        this.url=url;
    }

    /**
     * 开始下载图片
     * @param params
     * @return 图片的本地地址
     */
    protected String downloadInBackground(Void... params){
        try{
            if(TextUtils.isEmpty(url)){
                return null;
            }

            Context context=contextRef.get();
            if(context==null){
                return null;
            }

            // The whole download runs only when external storage is mounted; otherwise the method
            // returns null. The internal cache directory is used only as a fallback inside this
            // branch.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File cacheDir = context.getExternalCacheDir();
                if (cacheDir == null) {
                    // getExternalCacheDir can return null, so the internal cache directory is used
                    // instead.
                    cacheDir = context.getCacheDir();
                }
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

                String cacheName = AppUtils.md5Hex(url);
                File cacheFile = new File(cacheDir, cacheName);
                // A zero-length file counts as absent and is downloaded again.
                if(cacheFile.exists() && cacheFile.length() > 0){
                    return cacheFile.getAbsolutePath();
                }

                // Writing to a temporary name means a partially written download never sits under
                // cacheName, so the existence check above does not pick one up.
                File tmpFile = new File(cacheDir, cacheName + ".tmp");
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
                        dos = new DataOutputStream(new FileOutputStream(tmpFile));
                        while ((len = is.read(buf)) != -1) {
                            dos.write(buf, 0, len);
                        }
                        dos.flush();
                    } finally {
                        Util.closeQuietly(dos);
                        Util.closeQuietly(is);
                    }
                    tmpFile.renameTo(cacheFile);
                    return cacheFile.getAbsolutePath();
                }
                // For a non-success status, the body is closed and the method falls through to
                // return null.
                Util.closeQuietly(response.body());
            }
        }catch(Exception e){
            LogUtil.e(e);
        }

        return null;
    }

    /**
     * 记录新的图片本地地址,作为下次引导图片
     * @param path
     */
    protected void savePath(String path){
        Context context=contextRef.get();
        if(!TextUtils.isEmpty(path) && context!=null){
            BootPicturePreference.savePath(context, path);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs on the worker thread; AsyncTask then passes its result to onPostExecute on the main
        // thread.
        return downloadInBackground(params);
    }

    @Override
    protected void onPostExecute(String s) {
        //最后,记录图片的本地地址
        savePath(s);
    }
}

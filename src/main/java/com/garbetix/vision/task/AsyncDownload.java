/*
 * Starts file downloads on a shared pool of three threads, with at most one task in flight per
 * URL. downloadFile records the URL in a shared set and runs a DownloadTask. The task gets a
 * wrapping listener that removes the URL from the set when the task reports back, then passes the
 * result on to the caller's listener unless that listener is null or canceled.
 */
package com.garbetix.vision.task;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 异步文件下载工具类
 * @see DownloadTask
 */
public class AsyncDownload {

    /**
     * The JVM initialises Holder only on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static class Holder{
        static AsyncDownload instance=new AsyncDownload();
    }

    public static AsyncDownload getInstance(){
        return Holder.instance;
    }

    private AsyncDownload(){

    }

    private Executor executor= Executors.newFixedThreadPool(3);
    /**
     * URLs with a task in flight. Both callbacks remove the URL, so after a success or a failure
     * the same URL can be downloaded again.
     */
    Set<String> downloading= Collections.synchronizedSet(new HashSet<String>());

    public void downloadFile(String url, String filePath, final DownloadListener listener ){
        // A call for a URL that is already in the set is ignored, and its listener never receives
        // a callback.
        if(!downloading.contains(url)) {
            new DownloadTask(url, filePath, new DownloadListener() {
                @Override
                public void onDownloadSuccess(String url, String filePath) {
                    downloading.remove(url);
                    if(listener!=null && !listener.isCanceled()){
                        listener.onDownloadSuccess(url, filePath);
                    }
                }

                @Override
                public void onDownloadFail(String url) {
                    downloading.remove(url);
                    if(listener!=null && !listener.isCanceled()){
                        listener.onDownloadFail(url);
                    }
                }
            }).executeOnExecutor(executor);
            downloading.add(url);
        }
    }


    public static abstract class DownloadListener{

        private boolean canceled=false;

        public DownloadListener(){}

        public abstract void onDownloadSuccess(String url, String filePath);

        public abstract void onDownloadFail(String url);

        public boolean isCanceled() {
            return canceled;
        }

        public void setCanceled(boolean canceled) {
            this.canceled = canceled;
        }
    }
}

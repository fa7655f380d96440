/*
 * Runs on a worker thread: hashes the current draft's proxy video file, stores the etag on the
 * service and posts the CDN query to the main-thread handler. An IOException posts a discard
 * instead.
 */
package com.garbetix.vision;

import com.qiniu.android.utils.Etag;
import com.garbetix.vision.util.LogUtil;

import java.io.IOException;

class EtagTask implements Runnable {
    final UploadService owner;

    EtagTask(UploadService s) {
        owner = s;
    }

    @Override
    public void run() {
        try {
            owner.etag = Etag.file(owner.currentDraft.getProxyVideoPath());
            LogUtil.log(owner.TAG,"ETag:"+  owner.etag);
            owner.handler.sendQueryVideo(owner.etag);
        } catch (IOException e) {
            LogUtil.logException(owner.TAG, e);
            owner.handler.sendDiscardTask();
        }
    }
}

package com.garbetix.vision;

import com.qiniu.android.storage.UpProgressHandler;
import com.garbetix.vision.util.LogUtil;

class UploadProgressListener implements UpProgressHandler {
    final UploadService owner;

    UploadProgressListener(UploadService s) {
        owner = s;
    }

    @Override
    public void progress(String s, double v) {
        LogUtil.log(owner.TAG, "percent:" + v);
        // Upload share of the overall progress starts at 15 and is capped at 90.
        int progress = (int) (15 + 75* v);
        progress = progress<=90?progress:90;
        owner.publishProgress(progress);
    }
}

package com.danikula.videocache;

import android.content.Context;

import java.io.File;

final class StorageUtils {
    private StorageUtils() {
    }

    /** The default cache directory: "video-cache" in the app's external cache, else its internal cache. */
    static File a(Context context) {
        File base = context.getExternalCacheDir();
        return new File(base != null ? base : context.getCacheDir(), "video-cache");
    }
}

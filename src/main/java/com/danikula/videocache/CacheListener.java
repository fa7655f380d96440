package com.danikula.videocache;

import java.io.File;

/** Told how much of a video is in the cache. */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}

package com.danikula.videocache.file;

/** Keeps the cache within a number of files. */
public class TotalCountLruDiskUsage extends LruDiskUsage {
    private final int maxCount;

    public TotalCountLruDiskUsage(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    protected boolean accept(long totalSize, int totalCount) {
        return totalCount <= maxCount;
    }
}

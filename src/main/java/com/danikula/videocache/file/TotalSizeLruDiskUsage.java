package com.danikula.videocache.file;

/** Keeps the cache within a total size in bytes. */
public class TotalSizeLruDiskUsage extends LruDiskUsage {
    private final long maxSize;

    public TotalSizeLruDiskUsage(long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected boolean accept(long totalSize, int totalCount) {
        return totalSize <= maxSize;
    }
}

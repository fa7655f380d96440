/*
 * Refreshes the used file's timestamp, sorts its directory newest first, and deletes from the old
 * end until accept(size, count) holds. It never deletes the file just touched.
 */
package com.danikula.videocache.file;

import java.io.File;
import java.util.Arrays;

/** Deletes the least recently used files of the cache directory while the limit is exceeded. */
abstract class LruDiskUsage implements DiskUsage {
    @Override
    public void touch(File file) {
        file.setLastModified(System.currentTimeMillis());
        File[] files = file.getParentFile().listFiles();
        if (files == null) return;
        Arrays.sort(files, (x, y) -> Long.compare(y.lastModified(), x.lastModified()));
        long size = 0;
        for (File f : files) size += f.length();
        // With a count limit of 3 and 5 files, the two oldest are deleted, stopping early if the
        // touched file is reached.
        for (int count = files.length; count > 0 && !accept(size, count); count--) {
            File oldest = files[count - 1];
            if (oldest.equals(file)) break;
            size -= oldest.length();
            oldest.delete();
        }
    }

    protected abstract boolean accept(long totalSize, int totalCount);
}

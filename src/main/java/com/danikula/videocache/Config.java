/*
 * Maps each URL to a file under cacheRoot, named by the generator. It also carries the disk-usage
 * policy the server applies each time a cached file is used.
 */
package com.danikula.videocache;

import com.danikula.videocache.file.DiskUsage;
import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

/** Where and how the cache keeps its files. */
class Config {
    final File cacheRoot;
    final FileNameGenerator fileNameGenerator;
    final DiskUsage diskUsage;

    Config(File cacheRoot, FileNameGenerator fileNameGenerator, DiskUsage diskUsage) {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
        this.diskUsage = diskUsage;
    }

    File cacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }
}

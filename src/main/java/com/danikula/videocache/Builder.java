/*
 * Collects a cache directory, a file-name generator and a disk-usage limit, starting from defaults
 * set in the constructor. a() packs them into a Config for a new HttpProxyCacheServer.
 */
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.DiskUsage;
import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.file.Md5FileNameGenerator;
import com.danikula.videocache.file.TotalCountLruDiskUsage;
import com.danikula.videocache.file.TotalSizeLruDiskUsage;

import java.io.File;

public final class Builder {

    /**
     * Default size limit of 600 MiB plus 2 MiB: 629,145,600 + 2,097,152 = 631,242,752 bytes. The
     * int arithmetic stays below Integer.MAX_VALUE before it widens to long.
     */
    private static final long a = 600 * 1024 * 1024 + 2 * 1024 * 1024;

    private FileNameGenerator c;
    private DiskUsage d;
    private File b;

    public Builder(Context context) {
        this.b = StorageUtils.a(context);
        this.d = new TotalSizeLruDiskUsage(a);
        this.c = new Md5FileNameGenerator();
    }

    /**
     * An int argument picks this count limit and a long argument (e.g. 500L) picks the size limit.
     * Both replace d, so the later call wins.
     */
    public Builder a(int maxFileCount) {
        d = new TotalCountLruDiskUsage(maxFileCount);
        return this;
    }

    public Builder a(long maxCacheSize) {
        d = new TotalSizeLruDiskUsage(maxCacheSize);
        return this;
    }

    public Builder a(FileNameGenerator fileNameGenerator) {
        this.c = Preconditions.a(fileNameGenerator);
        return this;
    }

    public Builder a(File cacheDirectory) {
        this.b = Preconditions.a(cacheDirectory);
        return this;
    }

    public HttpProxyCacheServer a() {
        Config config = b();
        return new HttpProxyCacheServer(config);
    }

    protected Config b() {
        return new Config(b, c, d);
    }
}

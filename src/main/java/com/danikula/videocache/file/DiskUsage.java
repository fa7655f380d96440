package com.danikula.videocache.file;

import java.io.File;
import java.io.IOException;

/** Keeps the cache within its limit. */
public interface DiskUsage {
    /** Marks file as just used and trims the cache around it. */
    void touch(File file) throws IOException;
}

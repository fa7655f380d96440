/*
 * Serves video URLs from a disk cache. getProxyUrl returns the cached file's URL when the file
 * exists; otherwise it starts at most one background download per URL and returns the original
 * URL. The download writes to a side file, posts progress to that URL's listeners on the main
 * thread, then renames the file into place, so a file appears at the cache path only once it is
 * fully downloaded. Each use of a cached file goes through DiskUsage.touch, which may delete older
 * files.
 */
package com.danikula.videocache;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Caches videos on disk. A cached video is played from its file; any other http(s) video is played from its URL while
 * a background download fills the cache, telling the URL's listeners the percent cached on the main thread.
 */
public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private final Config config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    /**
     * URLs with a download in flight, guarded by synchronizing on the set itself.
     */
    private final Set<String> downloading = new HashSet<>();

    HttpProxyCacheServer(Config config) {
        this.config = Preconditions.a(config);
        config.cacheRoot.mkdirs();
    }

    /** The file:// URL of the cached video, or url itself while it is not cached (its download then starts). */
    public String getProxyUrl(String url) {
        File file = config.cacheFile(url);
        if (file.exists()) {
            touch(file);
            return Uri.fromFile(file).toString();
        }
        // Only URLs starting with "http" are downloaded; others, such as a local path, are
        // returned unchanged and never cached.
        if (url.startsWith("http")) download(url, file);
        return url;
    }

    public void registerCacheListener(CacheListener listener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) listeners.put(url, list = new CopyOnWriteArrayList<>());
        list.add(listener);
        File file = config.cacheFile(url);
        // A listener registered after the file is complete is told 100 at once, since no further
        // download will report for that URL.
        if (file.exists()) listener.onCacheAvailable(file, url, 100);
    }

    public void unregisterCacheListener(CacheListener listener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list != null) list.remove(listener);
    }

    // The same calls under this build's obfuscated names, which some callers use.
    public String a(String url) {
        return getProxyUrl(url);
    }

    public void a(CacheListener listener, String url) {
        registerCacheListener(listener, url);
    }

    public void b(CacheListener listener, String url) {
        unregisterCacheListener(listener, url);
    }

    private void download(final String url, final File file) {
        synchronized (downloading) {
            // add returns false when the URL is already in the set, so repeated getProxyUrl calls
            // start only one thread.
            if (!downloading.add(url)) return;
        }
        new Thread(() -> {
            File part = new File(file.getPath() + ".download");
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // getContentLength is -1 when the server gives no length; percent then stays 0
                // until the rename reports 100.
                long length = conn.getContentLength(), done = 0;
                int lastPercent = -1;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // With a length of 100000, one full 8192-byte read gives 8192 * 100 /
                        // 100000 = 8. Because done is a long, the multiplication does not overflow
                        // for large files.
                        int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        // Progress is posted only when the whole-number percent changes, which
                        // keeps the number of posts per download near 101.
                        if (percent != lastPercent) notify(part, url, lastPercent = percent);
                    }
                }
                // renameTo returns false instead of throwing; turning that into an IOException
                // lets the catch delete the part file.
                if (!part.renameTo(file)) throw new IOException("cannot rename " + part);
                touch(file);
                notify(file, url, 100);
            } catch (IOException e) {
                Log.w(TAG, "cannot cache " + url, e);
                part.delete();
            } finally {
                synchronized (downloading) {
                    // Cleared in finally so that a failed download can be retried by a later
                    // getProxyUrl call.
                    downloading.remove(url);
                }
            }
        }, TAG).start();
    }

    private void notify(final File file, final String url, final int percent) {
        // The list is read when progress is reported. Because it is a CopyOnWriteArrayList, the
        // main thread can iterate it while other threads add or remove listeners.
        final List<CacheListener> list = listeners.get(url);
        if (list == null) return;
        handler.post(() -> {
            for (CacheListener listener : list) listener.onCacheAvailable(file, url, percent);
        });
    }

    private void touch(File file) {
        try {
            config.diskUsage.touch(file);
        } catch (IOException e) {
            Log.w(TAG, "cannot touch " + file, e);
        }
    }
}

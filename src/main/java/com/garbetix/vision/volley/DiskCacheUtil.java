/*
 * Holds cache periods in milliseconds and builds Volley cache entries whose lifetime comes from
 * the request's ICacheLimit rather than from the response's HTTP cache headers.
 */
package com.garbetix.vision.volley;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

public class DiskCacheUtil {
    /**
     * 缓存方式
     */
    public static interface ICacheLimit {
        /**
         * 设置缓存周期
         *
         * @param millions
         */
        void setCacheLimit(long millions);

        /**
         * 获取缓存周期
         *
         * @return
         */
        long getCacheLimit();
    }

    /**
     * 60 * 1000 = 60000 ms; the larger periods are multiples of this or of ONE_HOUR.
     */
    public static final long ONE_MINUTE = 60 * 1000L;

    public static final long TEN_MINUTES = 10 * ONE_MINUTE;

    /**
     * 缓存间隔时间-1小时
     */
    public static final long ONE_HOUR = 60 * 60 * 1000L;

    /**
     * 缓存间隔时间-0.5天
     */
    public static final long HALF_DAY = 12 * ONE_HOUR;

    /**
     * 缓存间隔时间-大概1天
     */
    public static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * 缓存间隔时间-大概1周
     */
    public static final long ONE_WEEK = 7 * ONE_DAY;

    public static Cache.Entry parseCacheHeaders(NetworkResponse response, ICacheLimit iCacheLimit) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        // ttl and softTtl are equal, so there is no soft-refresh window. With TEN_MINUTES, both
        // are now + 600000 ms.
        entry.softTtl = entry.ttl = now + iCacheLimit.getCacheLimit();
        entry.responseHeaders = headers;

        return entry;
    }
}

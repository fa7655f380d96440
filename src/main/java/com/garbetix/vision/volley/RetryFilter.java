package com.garbetix.vision.volley;

import com.android.volley.Request;
import com.android.volley.VolleyError;

/**
 * shouldRetryWithChain checks a status code, shouldRetry checks an error, and getRetryChain
 * supplies the next request.
 */
public interface RetryFilter {
    /**
     * @param status
     * @return true
     * 表示状态允许当前请求进行
     */
    boolean shouldRetryWithChain(int status);

    /**
     * 是否进行当前请求
     *
     * @param error
     * @return
     */
    boolean shouldRetry(VolleyError error);

    /**
     * 返回用于重试请求 <tt>null</tt>表示不进行下一步请求
     *
     * @return
     */
    Request getRetryChain();
}

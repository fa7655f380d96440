/*
 * Volley request that parses a JSON object body into the given class with fastjson and hands the
 * status code and parsed object to a ResponseListener. parseNetworkResponse records the status and
 * builds the result, and deliverResponse reads both. A non-2xx status, an empty body or a null
 * class gives a null result instead of an error. As in the list request, non-GET calls are never
 * retried and caching is off by default.
 */
package com.garbetix.vision.volley;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garbetix.vision.util.LogUtil;

public class BasicRequest<T> extends AbstractRequest<Object> {

    /**
     * 返回http响应码和相应详细信息的Listener（作用于deliverResponse）
     *
     * @param <T>
     */
    public static interface ResponseListener<T> {
        /**
         * 请求结果的回调方法，从中可以得到http响应码和响应的结果
         *
         * @param httpCode http响应状态吗
         * @param response 对应httpCode的请求结果
         */
        void onResponse(int httpCode, T response);
    }

    private final String TAG = BasicRequest.class.getName();

    private Class mClass;
    /**
     * Separate from AbstractRequest.httpCode; written in parseNetworkResponse and read in
     * deliverResponse.
     */
    private int httpCode;
    @SuppressWarnings("rawtypes")
    private ResponseListener responseListener = null;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public BasicRequest(int method, String url, Class clazz,
                        Response.ErrorListener listener, ResponseListener responseListener) {
        super(method, url, listener);
        mClass = clazz;
        this.responseListener = responseListener;
        // Non-GET requests get a 10-second timeout and 0 retries, so a write is never resent by
        // Volley.
        if (method != Method.GET) {
            setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        }
        setShouldCache(false);
        setAcceptVersion("1.0");
    }

    /**
     * Response.Listener form: (…, Response.Listener, Response.ErrorListener); the listener gets the
     * parsed body only. Typed Object so that (…, null, null, null) still picks the constructor
     * above.
     */
    public BasicRequest(int method, String url, Class clazz, final Object listener, Object errorListener) {
        // errorListener must be a Response.ErrorListener or null, or this cast throws
        // ClassCastException.
        this(method, url, clazz, (Response.ErrorListener) errorListener, new ResponseListener() {
            @Override
            public void onResponse(int httpCode, Object response) {
                if (listener != null) ((Response.Listener) listener).onResponse(response);
            }
        });
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        httpCode = response.statusCode;
        if (httpCode >= 200 && httpCode < 300) {
            if (mClass != null) {
                // An empty 2xx body, such as a 204 reply, yields a null result instead of a
                // ParseError.
                if (response.data.length != 0) {
                    try {
                        String charset = HttpHeaderParser.parseCharset(response.headers, getParamsEncoding());
                        String jsonString = new String(response.data, charset);
                        LogUtil.e("hdd", jsonString+":"+jsonString);
                        // The cache entry follows the same rule as in the list request: null when
                        // caching is off, DiskCacheUtil when cacheLimit > 0, otherwise the HTTP
                        // cache headers.
                        @SuppressWarnings("unchecked")
                        Response<Object> entryResponse = Response.success(JSON.parseObject(jsonString, mClass),
                                shouldCache() ? getCacheLimit() > 0 ? DiskCacheUtil
                                        .parseCacheHeaders(response, this) : HttpHeaderParser
                                        .parseCacheHeaders(response)
                                        : null);
                        return entryResponse;
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                        return Response.error(new ParseError(e));
                    }
                } else {
                    return Response.success(null, null);
                }
            } else {
                return Response.success(null, null);
            }
        } else {

            return Response.success(null, null);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(Object response) {
        // A null listener means the result is dropped.
        if (responseListener != null) {
            responseListener.onResponse(httpCode, response);
        }
    }
}

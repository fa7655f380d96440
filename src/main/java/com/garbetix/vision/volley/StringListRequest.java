/*
 * Volley request whose 2xx body is a JSON array of strings, parsed by fastjson into a
 * List<String>. parseNetworkResponse records the status code and builds the list and cache entry,
 * and deliverResponse passes both to a ListResponseListener. A non-2xx status gives a null result,
 * and a body that is not a string array gives a ParseError.
 */
package com.garbetix.vision.volley;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garbetix.vision.util.LogUtil;

import java.util.List;

public class StringListRequest extends AbstractRequest<List<String>> {

    /**
     * 返回http响应码和相应详细信息的Listener（作用于deliverResponse）
     *
     */
    public static interface ListResponseListener {
        /**
         * 响应结果的回调方法，从中可以得到http响应码和响应的结果
         *
         * @param httpCode http响应码
         * @param response 对应httpCode的请求结果
         */
        void onResponse(int httpCode, List<String> response);
    }

    private final String TAG = StringListRequest.class.getName();

    private int httpCode;
    private ListResponseListener responseListener = null;

    public StringListRequest(int method, String url, Response.ErrorListener listener, ListResponseListener responseListener) {
        super(method, url, listener);
        this.responseListener = responseListener;
        // Non-GET requests get a 10-second timeout and 0 retries; GET keeps Volley's default
        // policy.
        if (method != Method.GET) {
            setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        }
        // Caching is off; turn it on after construction, and set a cache limit if a fixed period
        // is wanted.
        setShouldCache(false);
        setAcceptVersion("1.0");
    }

    @Override
    protected Response<List<String>> parseNetworkResponse(NetworkResponse response) {
        httpCode = response.statusCode;
        if (httpCode >= 200 && httpCode < 300) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, getParamsEncoding()));
                // For example, ["a","b"] becomes a two-element list. Any parse failure is caught
                // below and returned as a ParseError.
                List<String> result = JSON.parseArray(jsonString, String.class);
                @SuppressWarnings("unchecked")
                Response<List<String>> responseCache = Response.success(result, shouldCache() ? getCacheLimit() > 0 ?
                        DiskCacheUtil.parseCacheHeaders(response, this)
                        : HttpHeaderParser.parseCacheHeaders(response) : null);
                return responseCache;
            } catch (Exception e) {
                LogUtil.e(TAG, e);
                return Response.error(new ParseError(e));
            }
        } else {
            // A non-2xx status counts as success with a null list, so the response listener
            // receives the code and null.
            return Response.success(null, null);
        }
    }

    @Override
    protected void deliverResponse(List<String> response) {
        // responseListener is not null-checked, so the constructor must be given one.
        responseListener.onResponse(httpCode, response);
    }
}

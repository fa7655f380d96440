/*
 * Volley request whose JSON body is a BasicResponse wrapper with a "content" array, returned with
 * that array turned into a list of the given element class. parseNetworkResponse stores the status
 * code and builds the result, and deliverResponse passes both to a ListResponseListener. A non-2xx
 * status or a null class gives a null result instead of an error. Caching is off unless the caller
 * turns it on after construction.
 */
package com.garbetix.vision.volley;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garbetix.vision.SimpleArrayList;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;

public class BasicListRequest<T> extends AbstractRequest<BasicResponse<Object>> {

    /**
     * 返回http响应码和相应详细信息的Listener（作用于deliverResponse）
     *
     * @param <T>
     */
    public static interface ListResponseListener<T> {
        /**
         * 响应结果的回调方法，从中可以得到http响应码和响应的结果
         *
         * @param httpCode http响应码
         * @param response 对应httpCode的请求结果
         */
        void onResponse(int httpCode, BasicResponse<T> response);
    }

    private final String TAG = BasicListRequest.class.getName();

    private Class mClass;
    /**
     * Separate from AbstractRequest.httpCode; written in parseNetworkResponse and read in
     * deliverResponse.
     */
    private int httpCode;
    @SuppressWarnings("rawtypes")
    private ListResponseListener responseListener = null;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public BasicListRequest(int method, String url, Class clazz,
                            Response.ErrorListener listener, ListResponseListener responseListener) {
        super(method, url, listener);
        mClass = clazz;
        this.responseListener = responseListener;
        // Non-GET requests get a 10-second timeout, 0 retries and a backoff multiplier of 1, so
        // Volley never resends them; GET keeps the default policy.
        if (method != Method.GET) {
            setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        }
        // To cache, call setShouldCache(true) after construction, and setCacheLimit if a fixed
        // period is wanted.
        setShouldCache(false);
        setAcceptVersion("1.0");
    }

    /**
     * Response.Listener form: gets the page's content as a SimpleArrayList (empty when there is
     * none).
     */
    public BasicListRequest(int method, String url, Class clazz, final Response.Listener listener,
                            Response.ErrorListener errorListener) {
        // In this form the error listener comes last, and the listener receives a list rather than
        // the status code.
        this(method, url, clazz, errorListener, new ListResponseListener() {
            @Override
            public void onResponse(int httpCode, BasicResponse response) {
                SimpleArrayList list = new SimpleArrayList();
                if (response != null && response.getContent() != null) list.addAll((Collection) response.getContent());
                listener.onResponse(list);
            }
        });
    }

    @Override
    protected Response<BasicResponse<Object>> parseNetworkResponse(
            NetworkResponse response) {
        httpCode = response.statusCode;
        if (httpCode >= 200 && httpCode < 300) {
            if (mClass != null) {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers,
                                    getParamsEncoding()));
                    // The body is read twice: org.json extracts the "content" array and fastjson
                    // builds the wrapper. If "content" is missing or is not an array, jsonArray is
                    // null, and the exception that follows becomes a ParseError.
                    JSONObject object = new JSONObject(jsonString);
                    JSONArray jsonArray = object.optJSONArray("content");

                    BasicResponse<Object> result = JSON.parseObject(
                            jsonString, BasicResponse.class);
                    // content is replaced by a typed list; with mClass set to Foo, a JSON array of
                    // objects becomes a List of Foo.
                    result.setContent(JSON.parseArray(jsonArray.toString(),
                            mClass));

                    // The cache entry is null when caching is off. When cacheLimit > 0 it is a
                    // fixed-period entry from DiskCacheUtil; otherwise it comes from the HTTP
                    // cache headers.
                    @SuppressWarnings("unchecked")
                    Response<BasicResponse<Object>> responseCache = Response
                            .success(
                                    result,
                                    shouldCache() ? getCacheLimit() > 0 ? DiskCacheUtil
                                            .parseCacheHeaders(response, this)
                                            : HttpHeaderParser
                                            .parseCacheHeaders(response)
                                            : null);
                    return responseCache;
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                    return Response.error(new ParseError(e));
                }
            } else {
                return Response.success(null, null);
            }
        } else {

            // A non-2xx status reaching this point counts as success with a null result, so the
            // response listener gets the code and null, not the error listener.
            return Response.success(null, null);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(BasicResponse<Object> response) {
        // responseListener is used without a null check, so the first constructor needs a non-null
        // one.
        responseListener.onResponse(httpCode, response);
    }
}

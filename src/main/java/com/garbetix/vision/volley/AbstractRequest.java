/*
 * Base Volley request for the app's API: it collects headers, form parameters and multipart
 * uploads, signs the string parameters into a "sign" header, and turns HTTP error bodies into
 * ResponseError. Callers add parameters and files before the request is sent. getUrl then builds
 * the sign header once and, for GET and DELETE, appends the string parameters as a query string.
 * getHeaders and getCacheKey read the same mHeaders map, so a header added by getUrl shows up in
 * any later result of either. Subclasses parse success bodies themselves and use cacheLimit to
 * decide how their cache entry is built.
 */
package com.garbetix.vision.volley;

import alex.liyzay.library.volley.IMultiPartRequest;
import alex.liyzay.library.volley.ISignHelper;
import alex.liyzay.library.volley.VolleyEntry;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractRequest<T> extends Request<T> implements IMultiPartRequest, ISignHelper, DiskCacheUtil.ICacheLimit {
    /**
     * 作用于parseNetworkError
     */
    public interface ErrorFilter {
        /**
         * 过滤错误
         *
         * @param httpCode
         * @return <tt>true</tt>表示使用自定义错误类解析该错误
         */
        boolean filterError(int httpCode);
    }

    private final String TAG = AbstractRequest.class.getName();
    /**
     * getHeaders returns this map as is, so any later addHeader call changes what is sent,
     * including the sign header added in getUrl.
     */
    private Map<String, String> mHeaders = new HashMap<String, String>();
    /**
     * addParam writes to both this map and stringUploads. In the map a repeated name replaces the
     * old value, while in the list it appears twice; signing and the query string read only the
     * list.
     */
    private Map<String, String> mParams = new HashMap<String, String>();
    private List<Map.Entry<String, File>> fileUploads = new ArrayList<Map.Entry<String, File>>();
    private List<Map.Entry<String, String>> stringUploads = new ArrayList<Map.Entry<String, String>>();
    /**
     * Set only by parseNetworkError; subclasses keep their own field for the status of successful
     * responses.
     */
    protected int httpCode;
    protected Class<? extends ErrorMessage> mErrorClass = null;
    protected ErrorFilter mErrorFilter = null;
    /**
     * Signing is on by default; mHasSigned below limits it to the first getUrl call of each
     * request object.
     */
    private boolean mNeedSign = true;

    private boolean mHasSigned = false;

    public AbstractRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        LogUtil.e("hdd","url="+url);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    public void addParam(String name, String value) {
        LogUtil.e("hdd", name+":"+value+"，");
        mParams.put(name, value);
        addStringParam(name,value);
    }

    /**
     * 版本 为String 例如:1.0
     *
     * @param version
     */
    public void setAcceptVersion(String version) {
        // For example, "1.0" gives the header Accept: application/json;version=1.0.
        addHeader("Accept", "application/json;version=" + version);
    }

    public void setAuthorization(String authorization) {
        addHeader("Authorization", authorization);
    }

    @Override
    public void addFile(String k, File f) {
        fileUploads.add(new VolleyEntry(k, f));
    }

    @Override
    public void addStringParam(String k, String v) {
        stringUploads.add(new VolleyEntry(k, v));
    }

    @Override
    public List<Map.Entry<String, File>> getFileUploads() {
        return fileUploads;
    }

    @Override
    public List<Map.Entry<String, String>> getStringUploads() {
        return stringUploads;
    }

    @Override
    public String getUrl() {
        // super.getUrl returns the bare url from the constructor, so the query string is rebuilt
        // on each call rather than stacked onto an earlier one.
        String baseUrl = super.getUrl();
        // 签名使用
        if (needSign() && !mHasSigned) {
            String sign = AppUtils.sortAndEncodeParameters(getStringUploads(), getParamsEncoding());
            long timestamp = System.currentTimeMillis();
            sign = AppUtils.signParameters(sign, APPConstant.signAppKey, String.valueOf(timestamp), APPConstant.signSecret);
            // The header value is the Base64 form, without line breaks, of
            // "appKey:timestamp:signature".
            addHeader("sign", Base64.encodeToString((APPConstant.signAppKey + ":" + timestamp + ":" + sign).getBytes(), Base64.NO_WRAP));

            mHasSigned = true;
        }

        // For other methods the parameters stay out of the URL and travel through getParams and
        // the string uploads.
        if (getMethod() == Method.GET || getMethod() == Method.DELETE) {
            String query = AppUtils.encodeParameters(getStringUploads(), getParamsEncoding());
            if (!TextUtils.isEmpty(query)) {
                baseUrl = baseUrl + "?" + query;
            }
        }

        return baseUrl;
    }

    @Override
    public String getCacheKey() {
        String baseKey = super.getCacheKey();
        // Headers are appended after "&" so two requests with the same URL but different headers,
        // such as Authorization, get different cache keys; with no headers the base key is used.
        String headers = AppUtils.encodeParameters(mHeaders, getParamsEncoding());
        if (!TextUtils.isEmpty(headers)) {
            baseKey = baseKey + "&" + headers;
        }
        return baseKey;
    }

    /**
     * Cache period in milliseconds. The default 0 makes subclasses use the response's HTTP cache
     * headers when caching is on.
     */
    protected long cacheLimit;

    /**
     * 设置缓存周期
     *
     * @param millions
     */
    @Override
    public void setCacheLimit(long millions) {
        cacheLimit = millions;
    }

    @Override
    public long getCacheLimit() {
        return cacheLimit;
    }

    /**
     * The filter may be null; then clazz is used for every error status.
     */
    public <E extends ErrorMessage> void setErrorClass(Class<E> clazz, ErrorFilter filter) {
        mErrorClass = clazz;
        mErrorFilter = filter;
    }

    @Override
    public void setNeedSign(boolean needSign) {
        mNeedSign = needSign;
    }

    @Override
    public boolean needSign() {
        return mNeedSign;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // With no networkResponse, as on a timeout or a failed connection, the error is returned
        // unchanged.
        if (volleyError.networkResponse != null) {
            NetworkResponse networkResponse = volleyError.networkResponse;
            httpCode = networkResponse.statusCode;
            try {
                // The body is decoded with the charset from the response headers, falling back to
                // getParamsEncoding. Example: with a custom class and a filter that accepts only
                // 400, a 400 body is parsed into the custom class and a 500 body into
                // ErrorMessage.
                String jsonString = new String(networkResponse.data,
                        HttpHeaderParser.parseCharset(networkResponse.headers, getParamsEncoding()));
                LogUtil.e("hdd", jsonString+":"+jsonString);
                ErrorMessage error;
                // The custom class is used only when one is set and the filter, if any, accepts
                // this status; otherwise the plain ErrorMessage is used.
                if (mErrorClass == null || (mErrorFilter != null && !mErrorFilter.filterError(httpCode))) {
                    error = JSON.parseObject(jsonString, ErrorMessage.class);
                } else {
                    error = JSON.parseObject(jsonString, mErrorClass);
                }
                return new ResponseError(httpCode, error);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
                return super.parseNetworkError(volleyError);
            }
        }
        return volleyError;
    }
}

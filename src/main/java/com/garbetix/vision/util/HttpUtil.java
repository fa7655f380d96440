/*
 * Synchronous GET helpers built on the OkHttp client that AbsHttp supplies.
 */
package com.garbetix.vision.util;

import alex.liyzay.library.util.AbsHttp;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil extends AbsHttp {

    /**
     * Blocks the calling thread; the caller owns the returned Response and must close it.
     */
    public static Response executeGet(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        return getHttpClient().newCall(request).execute();
    }

    /**
     * 发起微信请求
     */
    public static String getWXOpenId(String url, Map<String, String> params)
            throws IOException {
        // The encoded parameters are appended straight onto url, with no separator added here.
        StringBuilder str = new StringBuilder(url);
        str.append(AppUtils.encodeParameters(params, "utf-8"));

        Response response = executeGet(str.toString());
        // On success string() reads the whole body and closes it; any other status closes the
        // response and throws.
        if (response.isSuccessful()) {
            return response.body().string();
        } else {
            response.close();
            throw new IOException("Failed");
        }
    }
}

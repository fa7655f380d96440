/*
 * Serves network images for the image loader from one OkHttp client, built with the base
 * downloader's connect and read timeouts; the base class calls getStreamFromNetwork for http and
 * https URIs. A non-success HTTP status closes the response and throws IOException, which the
 * loader reports as a failed load.
 */
package com.garbetix.vision.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Image downloader that fetches http(s) images through OkHttp; other schemes (file, drawable,
 * content, assets) are handled by the base downloader.
 */
public class OkImageDownloader extends BaseImageDownloader {
    private final OkHttpClient client;

    public OkImageDownloader(Context context) {
        super(context);
        client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        Request request = new Request.Builder().url(imageUri).build();
        Response response = client.newCall(request).execute();
        ResponseBody body = response.body();
        if (!response.isSuccessful()) {
            // Releases the connection before the exception leaves; on success the body stays open
            // and is closed when the caller closes the returned stream.
            response.close();
            throw new IOException("Image request failed: " + response.code() + " " + imageUri);
        }
        // ContentLengthInputStream reports the body length through available(), which the loader
        // uses for its progress.
        return new ContentLengthInputStream(body.byteStream(), (int) body.contentLength());
    }
}

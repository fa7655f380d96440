/*
 * Lets Volley send its requests through OkHttp. executeRequest copies the request's URL, headers
 * and body into an OkHttp request, runs it synchronously, and hands back the status, headers and
 * body stream as a Volley HttpResponse. The body comes from body(), which builds a multipart form
 * when the request carries files.
 */
package alex.liyzay.library.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley transport over OkHttp. Every request carries the given User-Agent; a request holding files
 * (IMultiPartRequest) is sent as multipart/form-data, others with Volley's own body. As in Volley's
 * HurlStack, only POST, PUT and PATCH send a body, and the deprecated get-or-post method when it has one.
 */
public class OkHttpStack extends BaseHttpStack {
    /**
     * Base client; each call derives a copy with the request's timeout, and that copy shares this
     * client's connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final String userAgent;

    public OkHttpStack(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // One value serves as the connect, read and write timeout: a request with a 2500 ms
        // timeout gets 2500 ms for each phase, not for the whole call.
        int timeout = request.getTimeoutMs();
        OkHttpClient c = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
        // The url is read first: a request may add headers (e.g. a signature) while building it.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // Set before the request's own headers, and header() replaces earlier values, so a
        // User-Agent from the request or from additionalHeaders wins; additionalHeaders likewise
        // override the request's headers.
        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }
        for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : additionalHeaders.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        // GET is the default branch, so an unknown method code is sent as GET.
        switch (request.getMethod()) {
            case Request.Method.POST: builder.post(body(request)); break;
            case Request.Method.PUT: builder.put(body(request)); break;
            case Request.Method.DELETE: builder.delete(); break;
            case Request.Method.PATCH: builder.patch(body(request)); break;
            case Request.Method.HEAD: builder.head(); break;
            case Request.Method.OPTIONS: builder.method("OPTIONS", null); break;
            case Request.Method.TRACE: builder.method("TRACE", null); break;
            case Request.Method.DEPRECATED_GET_OR_POST: {
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                } else {
                    builder.get();
                }
                break;
            }
            default: builder.get();
        }
        // execute blocks the calling thread and throws IOException on a connection failure;
        // non-2xx codes come back as a normal response.
        Response response = c.newCall(builder.build()).execute();
        List<Header> headers = new ArrayList<>();
        Headers h = response.headers();
        // Copied by index rather than through a map, so repeated header names such as several
        // Set-Cookie lines all reach Volley.
        for (int i = 0; i < h.size(); i++) {
            headers.add(new Header(h.name(i), h.value(i)));
        }
        ResponseBody body = response.body();
        return new HttpResponse(response.code(), headers, (int) body.contentLength(), body.byteStream());
    }

    private static RequestBody body(Request<?> request) throws AuthFailureError {
        // The multipart branch runs only when at least one file is queued; a multipart request
        // with only string fields falls through to getBody.
        if (request instanceof IMultiPartRequest && !((IMultiPartRequest) request).getFileUploads().isEmpty()) {
            IMultiPartRequest multiPart = (IMultiPartRequest) request;
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : multiPart.getStringUploads()) {
                mb.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : multiPart.getFileUploads()) {
                // Each file part is named after the file and typed application/octet-stream,
                // whatever its content.
                mb.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
            }
            return mb.build();
        }
        byte[] bytes = request.getBody();
        // A null body becomes an empty one, since OkHttp's post, put and patch need a non-null
        // body.
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), bytes == null ? new byte[0] : bytes);
    }
}

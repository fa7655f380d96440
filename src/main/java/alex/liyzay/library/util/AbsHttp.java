/*
 * Lazily builds one OkHttp client shared by all subclasses. Its interceptor reads the static
 * userAgent at send time, so setUserAgent affects later requests even after the client exists.
 */
package alex.liyzay.library.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds one shared OkHttp client for plain HTTP calls; it sends the User-Agent set through
 * setUserAgent.
 */
public abstract class AbsHttp {
    /**
     * Volatile so that a value set on one thread is seen by the interceptor on whatever thread
     * sends the request.
     */
    private static volatile String userAgent;
    private static OkHttpClient client;

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    protected static synchronized OkHttpClient getHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String agent = userAgent;
                    // With no agent set, the request goes out unchanged.
                    return chain.proceed(agent == null ? request : request.newBuilder().header("User-Agent", agent).build());
                }
            }).build();
        }
        return client;
    }
}

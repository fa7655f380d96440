/*
 * Application subclass that, on startup, initializes debugging, image loading, WeChat API
 * registration, analytics, push, instant messaging and the OSS upload client, then holds these
 * objects for the rest of the process. A static instance, and static helpers that cast a Context's
 * application context to this class, let other code reach the WeChat API, the OSS client, a Volley
 * RequestQueue created on first use and the video cache proxy. Requests enter the queue through
 * addToRequestQueue, which tags them so that cancelAllRequest can drop them by tag. refreshToken
 * posts a token-refresh request on that queue and stores the returned token before calling back.
 * getSSLSocketFactory and getPublicKey build certificate-based objects and return null when any
 * step fails.
 */
package com.garbetix.vision;

import alex.liyzay.library.volley.OkHttpStack;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.garbetix.vision.easeim.EaseIMHelper;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.push.XiaoMiPush;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.HttpUtil;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.versionUpdate.SystemParams;
import com.garbetix.vision.volley.BasicRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {
    /**
     * Used as the prefix of the refreshToken request tag and as the log tag in refreshToken.
     */
    private final String classTag = MyApplication.class.getName();
    /**
     * Default tag for requests added with a null or empty tag, so cancelAllRequest("Volley_Tag")
     * cancels all of them together.
     */
    private final String volleyTag = "Volley_Tag";
    /**
     * Null until getRequestQueue first runs; cancelAllRequest relies on that null to skip
     * cancelling when nothing was ever queued.
     */
    private RequestQueue requestQueue;
    private IWXAPI wxApi;
    private OSSCredentialProvider credentialProvider;//上传文件的一个对象
    /**
     * Assigned in onCreate, so getInstance returns null before the Application has been created.
     */
    private static MyApplication instance = null;
    /**
     * Created by initOssConfiguration during onCreate and returned by getOssClient; it is null
     * before then.
     */
    OSS ossClient;//上传文件的一个对象

    /**
     * Only clears fields, because the Context is not usable in an Application constructor; all
     * real setup waits for onCreate.
     */
    public MyApplication() {
        requestQueue = null;
        wxApi = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(this);
        new OkHttpClient.Builder()
                .addNetworkInterceptor(new StethoInterceptor())
                .build();
        // Set here, before the later init calls, so any of them that reach getInstance already get
        // this object.
        instance = this;
        SystemParams.init(this);
        AppUtils.initSign(this);
        AsyncImage.initIfNecessary(getApplicationContext());
        // The same id is used both to create the API object and to register the app, so the two
        // always agree.
        String wxid = getWxAppId();
        wxApi = WXAPIFactory.createWXAPI(this, wxid);
        wxApi.registerApp(wxid);
        // The user agent is computed once for HttpUtil; getRequestQueue computes it again for its
        // OkHttpStack.
        HttpUtil.setUserAgent(AppUtils.getUserAgent(this.getApplicationContext()));
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
        AppUtils.configPlatforms();
        VolleyLog.DEBUG = false;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(false);
        initOssConfiguration();   //初始化阿里云OSS
        XiaoMiPush.getInstance(this).init(true, true);  //直接初始化小米
        EaseIMHelper.getInstance().init(this);
    }

    // 适配65535方法数的限制
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here rather than in onCreate because classes in secondary dex
        // files must be loadable before onCreate touches them.
        MultiDex.install(this);
    }

    /**
     * 获取微信的AppId
     *
     * @return String
     */
    public static String getWxAppId() {
        return "YOUR_WX_APP_ID";
    }

    public static String getWxSecret() {
        return "YOUR_WX_APP_SECRET";
    }

    /**
     * 初始化阿里云OSS客户端
     */
    public void initOssConfiguration() {
        // Calling this again replaces both the credential provider and the client, so earlier
        // getOssClient results keep the old client.
        credentialProvider = new OSSPlainTextAKSKCredentialProvider(APPConstant.accessKeyId, APPConstant.accessKeySecret);
        ossClient = new OSSClient(getApplicationContext(), APPConstant.ossEndpoint, credentialProvider);
    }

    /**
     * @return ossClient
     */
    public OSS getOssClient() {
        return ossClient;
    }

    /**
     * @param context
     * @return 获取到的SSLSocketFactory，失败时为null
     */
    public static SSLSocketFactory getSSLSocketFactory(Context context) {
        // Loads one certificate from the assets, stores it under the alias "ca" in an empty key
        // store, and builds a TLS context whose trust managers come from that store, so the
        // returned factory validates servers only against that certificate. Any failure is logged
        // and yields null, and a failure while closing the stream is ignored.
        InputStream in = null;
        SSLSocketFactory factory = null;
        try {
            in = context.getAssets().open("lvshi_cert.cer");//得到证书的输入流
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            Certificate cer = cerFactory.generateCertificate(in);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initializes an empty key store; without it setCertificateEntry throws
            // because the store is not initialized.
            keyStore.load(null);//实例化密钥库，并装载证书到密钥库中
            keyStore.setCertificateEntry("ca", cer);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);//实例化信任库
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null key managers means no client certificate is offered.
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());//初始化上下文
            factory = sslContext.getSocketFactory();
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
        return factory;
    }

    /**
     * Creates the queue on first call with an OkHttpStack carrying the app user agent; later calls
     * return the same queue.
     */
    RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            String userAgent = AppUtils.getUserAgent(getApplicationContext());
            requestQueue = Volley.newRequestQueue(this, new OkHttpStack(userAgent));
        }
        return requestQueue;
    }

    /**
     * A null or empty tag falls back to volleyTag: addToRequestQueue(req, "") leaves req tagged
     * "Volley_Tag".
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        if (TextUtils.isEmpty(tag)) {
            req.setTag(volleyTag);
        } else {
            req.setTag(tag);
        }
        getRequestQueue().add(req);
    }

    /**
     * Leaves whatever tag the request already has, so it is not cancelled by the default tag
     * unless the caller set it.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public void addRequest(Request<?> req) {
        addToRequestQueue(req);
    }

    /**
     * Does nothing when the queue was never created, rather than creating one just to cancel.
     */
    public void cancelAllRequest(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * Reads the first signing certificate of this app's own package, parses it as X.509 and
     * returns its public key; any exception is logged and null is returned.
     */
    public PublicKey getPublicKey() {
        PublicKey pk = null;
        try {
            int flag = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), flag);
            byte[] signatures = packageInfo.signatures[0].toByteArray();
            CertificateFactory certificateFactory =
                    CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certificateFactory.generateCertificate(
                    new ByteArrayInputStream(signatures));
            pk = cert.getPublicKey();
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return pk;
    }

    /**
     * Requires the context's application context to be a MyApplication; otherwise the cast throws
     * ClassCastException.
     */
    public static PublicKey getPublicKey(Context context) {
        return ((MyApplication) context.getApplicationContext()).getPublicKey();
    }

    /**
     * Goes through getRequestQueue, so it creates the queue if none exists yet before clearing its
     * cache.
     */
    public static void clearVolleyCache(Context context) {
        ((MyApplication) context.getApplicationContext()).getRequestQueue().getCache().clear();
    }

    public static void addToRequestQueue(Context context, final Request req, final String tag) {
        ((MyApplication) context.getApplicationContext()).addToRequestQueue(req, tag);
    }

    /**
     * With no error listener, failures reach only the wrapper below, which ignores them.
     */
    public void refreshToken(BasicRequest.ResponseListener<OAuthToken> responseListener) {
        refreshToken(null, responseListener);
    }

    /**
     * Posts grant_type=refresh_token, the stored refresh token and scope=trust to the token URL,
     * with a basic authorization header. The request is tagged classTag + "refreshToken" so it can
     * be cancelled by that tag.
     */
    public void refreshToken(final Response.ErrorListener errorListener, final BasicRequest.ResponseListener<OAuthToken> responseListener) {
        BasicRequest<OAuthToken> request = new BasicRequest<>(Request.Method.POST, APPConstant.oauthTokenUrl, OAuthToken.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The null check lets callers omit an error listener.
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        }, new BasicRequest.ResponseListener<OAuthToken>() {
            @Override
            public void onResponse(int statusCode, OAuthToken response) {
                // The new token is saved before the caller's listener runs, so that listener
                // already sees it in UserPreference.
                UserPreference.saveOAuthToken(getApplicationContext(), response);
                if (responseListener != null) {
                    responseListener.onResponse(statusCode, response);
                }
            }
        });
        // Read when the request is built, so a later change to the stored refresh token does not
        // affect this request.
        String refreshToken = UserPreference.getRefreshToken(getApplicationContext());
        request.addParam("grant_type", "refresh_token");
        request.addParam("refresh_token", refreshToken);
        request.addParam("scope", "trust");
        request.setAuthorization(AppUtils.getBasicOAuth());
        addToRequestQueue(request, classTag + "refreshToken");
        LogUtil.d(classTag, "refreshToken");
    }

    /**
     * Null until getProxy first runs.
     */
    private com.danikula.videocache.HttpProxyCacheServer proxy;

    /**
     * The shared video cache proxy, created on first use.
     */
    public static com.danikula.videocache.HttpProxyCacheServer getProxy(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        // Kept on the application object, so every caller with any context of this app shares one
        // proxy.
        if (app.proxy == null) {
            app.proxy = new com.danikula.videocache.Builder(app).a();
        }
        return app.proxy;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}

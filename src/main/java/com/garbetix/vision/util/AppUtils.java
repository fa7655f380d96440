/*
 * Static helpers shared by the app's screens. The functions are plain and stateless except for
 * three static fields: the application context set by initSign, the one current Toast, and the
 * time of the last accepted click. Request parameters are URL-encoded into "k=v&k=v" form, and a
 * sorted copy of them, together with the app key, a timestamp and a secret, is hashed into an MD5
 * signature. Server-relative hrefs are made absolute against APPConstant.cdnBaseUrl. Files are
 * kept in sub-folders of one folder on external storage, which are created on demand.
 */
package com.garbetix.vision.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garbetix.vision.MyApplication;
import com.garbetix.vision.R;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.UserVideoFolder;
import com.garbetix.vision.model.VideoFolder;
import com.garbetix.vision.volley.ResponseError;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * App-wide helpers: toasts, permissions, network state, sizes, formatting, files and request signing.
 */
public class AppUtils {
    /**
     * Tag passed to LogUtil with the Volley error in handleVolleyError.
     */
    private static final String TAG = "AppUtils";
    /** OAuth client of the app (Basic auth on the token endpoint). */
    public static final String OAUTH_CLIENT_ID = System.getProperty("vision.oauthClientId", "vision-android");
    /**
     * Read from a system property with a built-in fallback, and paired with OAUTH_CLIENT_ID in
     * getBasicOAuth.
     */
    public static final String OAUTH_CLIENT_SECRET = System.getProperty("vision.oauthClientSecret", "vision-android-secret");
    /** Key of the app's QQ group (joinQQGroup). */
    public static final String QQ_GROUP_KEY = System.getProperty("vision.qqGroupKey", "");
    private static final String ROOT_DIR = "GVision";
    /**
     * Exactly 11 digits starting with 1, so "13812345678" matches and "23812345678" or a 10-digit
     * number does not.
     */
    private static final Pattern CELL_PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Only ASCII letters and digits, 6 to 20 characters: "abc12" (5 characters) and "abc 123" (has
     * a space) both fail.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z]{6,20}$");
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{6}$");

    /**
     * Used by show only when the caller passes a null context.
     */
    private static Context appContext;
    /**
     * The single visible toast. Replacing it, instead of queueing a new one, keeps rapid messages
     * from stacking up. It is touched only on the main thread, because show runs its work there.
     */
    private static Toast toast;
    /**
     * Shared by every caller, so an accepted click anywhere blocks fastClickCheck everywhere for
     * one second.
     */
    private static long lastClickTime;

    // ---------------------------------------------------------------- app set-up

    /** Keeps the application context for helpers that run without one (toasts off the main thread). */
    public static void initSign(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Registers the app keys of the share / third-party sign-in platforms. */
    public static void configPlatforms() {
        PlatformConfig.setWeixin(MyApplication.getWxAppId(), MyApplication.getWxSecret());
        PlatformConfig.setSinaWeibo(System.getProperty("vision.weiboAppKey", ""),
                System.getProperty("vision.weiboAppSecret", ""), "http://sns.whalecloud.com");
        PlatformConfig.setQQZone(System.getProperty("vision.qqAppId", ""), System.getProperty("vision.qqAppKey", ""));
    }

    /** "Basic " + base64(clientId:clientSecret), the Authorization of the OAuth client. */
    public static String getBasicOAuth() {
        String pair = OAUTH_CLIENT_ID + ":" + OAUTH_CLIENT_SECRET;
        // NO_WRAP leaves out the trailing newline that the default flags would add, which would
        // corrupt the header value.
        return "Basic " + Base64.encodeToString(pair.getBytes(), Base64.NO_WRAP);
    }

    public static String getUserAgent(Context context) {
        // For example "com.example/1.2.0 (Linux; Android 9; MODEL)". The version part is empty
        // when the package lookup fails.
        return context.getPackageName() + "/" + getVersionName(context) + " (Linux; Android " + Build.VERSION.RELEASE
                + "; " + Build.MODEL + ")";
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionNum(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 requests no extra package details; only versionName and versionCode are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
            return null;
        }
    }

    // ---------------------------------------------------------------- request parameters and signing

    public static String encodeParameters(Map<String, String> params, String encoding) {
        // Pairs keep the map's own iteration order. Use sortAndEncodeParameters when a fixed order
        // is needed.
        return encodeParameters(new ArrayList<>(params.entrySet()), encoding);
    }

    /** "k1=v1&k2=v2", URL-encoded; "" when there is nothing. */
    public static String encodeParameters(List<Map.Entry<String, String>> params, String encoding) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is encoded as an empty value ("k="), not as the text "null".
                String value = e.getValue() == null ? "" : e.getValue();
                // URLEncoder uses form encoding, so {"q": "a b"} becomes "q=a+b" and "&" inside a
                // value becomes "%26".
                sb.append(URLEncoder.encode(e.getKey(), encoding)).append('=').append(URLEncoder.encode(value, encoding));
            }
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + encoding, uee);
        }
        return sb.toString();
    }

    /** Same as encodeParameters, with the pairs sorted by name first (the signed form). */
    public static String sortAndEncodeParameters(List<Map.Entry<String, String>> params, String encoding) {
        // Sorts a copy so the caller's list keeps its original order.
        List<Map.Entry<String, String>> sorted = new ArrayList<>(params);
        Collections.sort(sorted, new EntryComparator());
        return encodeParameters(sorted, encoding);
    }

    /** The request signature: md5 hex of sortedParams + appKey + timestamp + appSecret. */
    public static String signParameters(String sortedParams, String appKey, String timestamp, String appSecret) {
        // The parts are joined with no separators. For example, "a=1&b=2", "android" and "1500"
        // give md5Hex("a=1&b=2android1500" + appSecret), so both sides must join the same parts in
        // this order.
        return md5Hex(sortedParams + appKey + timestamp + appSecret);
    }

    public static String md5Hex(String text) {
        try {
            // The digest is always 16 bytes, so the result is 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0 to 255, so each byte prints as exactly two
                // digits: -1 becomes "ff" and 10 becomes "0a".
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A missing algorithm or charset is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** The password as sent to and kept for the server: its md5 hex. */
    public static String md5Password(String password) {
        // A null password is returned as null instead of being hashed.
        return password == null ? null : md5Hex(password);
    }

    // ---------------------------------------------------------------- messages

    public static void showToast(Context context, int resId) {
        // The resource is resolved here, so this overload needs a non-null context, unlike show.
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, final String text, final int duration) {
        // Keeping the application context means the toast holds no reference to an Activity.
        // appContext covers calls made without any context.
        final Context c = context != null ? context.getApplicationContext() : appContext;
        // With no context at all, or no text, the message is dropped silently.
        if (c == null || text == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(c, text, duration);
                toast.show();
            }
        };
        // Toasts must be created on a thread with a Looper. Calls from the main thread run at
        // once, and others are posted to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /** Toasts the server's error message, or a network / unknown error. */
    public static void handleVolleyError(Context context, VolleyError error) {
        LogUtil.e(TAG, error);
        // A ResponseError with a non-empty server message comes first. Connection and timeout
        // errors share the network text. Anything else, including a ResponseError without a
        // message, gets the unknown-error text.
        if (error instanceof ResponseError && ((ResponseError) error).errorMessage != null
                && !TextUtils.isEmpty(((ResponseError) error).errorMessage.message)) {
            showToast(context, ((ResponseError) error).errorMessage.message);
        } else if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            showToast(context, R.string.Network_error);
        } else {
            showToast(context, R.string.error_unknown);
        }
    }

    /** true when the last accepted click was more than a second ago (guards double taps) */
    public static boolean fastClickCheck() {
        long now = System.currentTimeMillis();
        // Example: a click accepted at 10,000 ms makes a call at 10,600 return false without
        // moving lastClickTime, and a call at 11,000 return true. Rejected taps do not extend the
        // one-second window.
        if (now - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    // ---------------------------------------------------------------- permissions and API levels

    public static boolean hasPermission(Context context, String... permissions) {
        // All permissions must be granted. An empty argument list returns true.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        // One permission needing a rationale is enough. An empty argument list returns false.
        for (String p : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAfterAPI18() {
        return Build.VERSION.SDK_INT >= 18;
    }

    public static boolean isAfterAPI19() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean isAfterAPI23() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * isTranslucentStatusSupported, hasTranslucentStatusBar and supportTranslucentStatus all make
     * the same API 19 check.
     */
    public static boolean isTranslucentStatusSupported() {
        return isAfterAPI19();
    }

    public static boolean hasTranslucentStatusBar() {
        return isAfterAPI19();
    }

    public static boolean supportTranslucentStatus() {
        return isAfterAPI19();
    }

    // ---------------------------------------------------------------- screen, keyboard, status bar

    public static Point getDisplayMetricsSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        return point;
    }

    public static int dp2Px(Context context, int dp) {
        // Math.round gives the nearest pixel: 10dp at density 2.75 is 27.5, which becomes 28.
        // dip2px below is the same for float input.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        // A positive id means the framework defines the resource, and its value decides.
        // Otherwise, a device without a permanent menu key is assumed to have a navigation bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return res.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /** Dark status bar icons (API 23+). */
    public static void setStatusBarDarkMode(Activity activity) {
        if (isAfterAPI23()) {
            View decor = activity.getWindow().getDecorView();
            // OR-ing keeps the flags already set. LIGHT_STATUS_BAR switches the status bar icons
            // to dark.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void openInputKeyBoard(Context context, final EditText editText) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.requestFocus();
        // The keyboard is shown 200 ms after the focus request, posted through the EditText's own
        // message queue.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    public static void closeInputKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When nothing has focus, the decor view's window token is used, so the keyboard is still
        // hidden.
        imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    // ---------------------------------------------------------------- network

    public static boolean isNetworkEnable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWIFINetwork(Context context) {
        return isWifi(context);
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // ---------------------------------------------------------------- starting other screens and apps

    public static void callActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a non-Activity context such as a Service or the Application
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cls) {
        callActivity(context, cls);
    }

    public static List<String> getInstalledPackageNames(Context context) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    public static void openUrl(Activity activity, String url) {
        // The given text is shown as a toast when no installed app handles the intent.
        startOrToast(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "没有可以打开链接的应用");
    }

    /** Opens a map app at the point (geo: URI) labelled with the name. */
    public static void callMap(Activity activity, double lat, double lng, String name) {
        String label = name == null ? "" : Uri.encode(name);
        // Example: lat 30.5, lng 120.1 and name "Park A" give
        // "geo:30.5,120.1?q=30.5,120.1(Park%20A)". The label is encoded so spaces and brackets in
        // the name cannot break the URI.
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + label + ")");
        startOrToast(activity, new Intent(Intent.ACTION_VIEW, uri), "没有安装地图应用");
    }

    public static void callMarket(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        startOrToast(activity, intent, "没有安装应用市场");
    }

    public static void joinQQGroup(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + Uri.encode("http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k=" + QQ_GROUP_KEY)));
        startOrToast(activity, intent, "尚未安装QQ客户端");
    }

    private static void startOrToast(Activity activity, Intent intent, String failText) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(activity, failText);
        }
    }

    public static void fromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takePhoto(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera app writes the full image to this Uri instead of returning
        // a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Square crop of input into output (system crop activity). */
    public static void cropPhotoRect(Activity activity, Uri input, Uri output, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 640 x 640 output gives a square image. return-data false makes the
        // crop app write to output instead of putting the bitmap in the result intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, requestCode);
    }

    // ---------------------------------------------------------------- validation

    public static boolean isEmpty(Collection<?> c) {
        // Null and empty are treated the same.
        return c == null || c.isEmpty();
    }

    public static boolean isCellPhoneNum(String s) {
        return s != null && CELL_PHONE.matcher(s).matches();
    }

    /** 6-20 letters or digits */
    public static boolean isValidPSd(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isVerificationCode(String s) {
        return s != null && VERIFY_CODE.matcher(s).matches();
    }

    public static boolean isUrlValid(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    /** "13812345678" → "138****5678" */
    public static String revertPhoneNum(String phone) {
        // Anything shorter than 11 characters is returned unchanged. Characters after the 11th are
        // dropped: "138123456789" becomes "138****5678".
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7, 11);
    }

    // ---------------------------------------------------------------- text formatting

    /** Topic tag form: "#name#"; "" for an empty name. */
    public static String appendTag(String name) {
        // Null and "" both give "", so no "##" is produced.
        return TextUtils.isEmpty(name) ? "" : "#" + name + "#";
    }

    public static String formatSubject(String subject) {
        return appendTag(subject);
    }

    public static boolean contentHasTag(String content, String tag) {
        // Empty content or an empty tag gives false instead of the true that String.contains("")
        // would return.
        return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(tag) && content.contains(tag);
    }

    public static boolean startsWith(String content, String prefix) {
        return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(prefix) && content.startsWith(prefix);
    }

    /** Seconds as "mm:ss" (or "h:mm:ss"). */
    public static String timeString(long seconds) {
        // 3725 s gives h = 1, m = 2, s = 5, which is "1:02:05"; 125 s gives "02:05". Hours are not
        // padded and are not limited to 24.
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String calculateDuration(int seconds) {
        return timeString(seconds);
    }

    /** Counts from 10000 on as "1.2万". */
    public static String valueTransformNumber(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Rounds to one decimal: 12345 gives "1.2万", 10000 gives "1.0万" and 19999 gives "2.0万".
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }

    public static String calculateViewCount(int count) {
        return valueTransformNumber(count);
    }

    public static String formatCount(int count) {
        return valueTransformNumber(count);
    }

    public static String formetFileSize(long size) {
        // 1536 gives "1.50KB" and 3,145,728 gives "3.00MB". The GB bound, 1,073,741,824, still
        // fits in an int.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    /** "city · place" (the city only when it is not the viewer's own) as HTML. */
    public static String formatPoiAddress(Context context, PoiAddress poi, String city) {
        if (poi == null) {
            return "";
        }
        // HTML-escaping the names means a place name containing "<" or "&" cannot inject markup
        // into the returned HTML.
        String name = TextUtils.htmlEncode(poiName(poi));
        String poiCity = poi.getCity();
        // The city prefix is left out when it is missing or equals the viewer's city.
        if (TextUtils.isEmpty(poiCity) || poiCity.equals(city)) {
            return name;
        }
        return "<font color=\"#999999\">" + TextUtils.htmlEncode(poiCity) + " · </font>" + name;
    }

    /** "city · place", or the place alone. */
    public static String getAddressText(Context context, PoiAddress poi) {
        if (poi == null) {
            return "";
        }
        // Returns plain text without HTML escaping, unlike formatPoiAddress.
        return TextUtils.isEmpty(poi.getCity()) ? poiName(poi) : poi.getCity() + " · " + poiName(poi);
    }

    private static String poiName(PoiAddress poi) {
        // Falls back to the address when the POI name is empty, and to "" when both are missing.
        String name = !TextUtils.isEmpty(poi.getPoiName()) ? poi.getPoiName() : poi.getAddress();
        return name == null ? "" : name;
    }

    // ---------------------------------------------------------------- URLs

    /** A server-relative href made absolute against the CDN; absolute URLs and local paths as they are. */
    public static String getFullUrl(String href) {
        // "a/b.mp4" becomes cdnBaseUrl + "a/b.mp4". Anything containing "://", and absolute local
        // paths such as "/sdcard/v.mp4", are returned unchanged, and so are null and "".
        if (TextUtils.isEmpty(href) || href.contains("://") || href.startsWith("/")) {
            return href;
        }
        return APPConstant.cdnBaseUrl + href;
    }

    public static String getVideoUrl(String href) {
        return getFullUrl(href);
    }

    /** "" for a missing link. */
    public static String getValidUrl(String href) {
        // Unlike getFullUrl, a null href becomes "".
        return TextUtils.isEmpty(href) ? "" : getFullUrl(href);
    }

    public static String formatFolderUrl(VideoFolder folder) {
        return getValidUrl(folder.getImageHref());
    }

    public static String formatVideoFolderUrl(UserVideoFolder folder) {
        return getValidUrl(folder.getImageHref());
    }

    // ---------------------------------------------------------------- lists kept as text

    /** Entries joined with ","; null for an empty list. */
    public static String parseListToString(List<String> list) {
        // Returns null for an empty list, which parseStringToList reads back as an empty list.
        return isEmpty(list) ? null : TextUtils.join(",", list);
    }

    /** Never null. */
    public static List<String> parseStringToList(String text) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        // split drops trailing empty parts, so "a,b," gives [a, b]. The ArrayList copy makes the
        // result modifiable, unlike a bare Arrays.asList.
        return new ArrayList<>(Arrays.asList(text.split(",")));
    }

    /** Topic entries are "id;name": the name part. */
    public static String getTagName(String tag) {
        // Splits at the first ';': "12;Beach" gives "Beach", and an entry without ';' is returned
        // whole.
        int i = tag.indexOf(';');
        return i < 0 ? tag : tag.substring(i + 1);
    }

    /** The id parts of a tag list ("id;name,id2" → "id,id2"). */
    public static String getTagId(String tags) {
        List<String> ids = new ArrayList<>();
        for (String tag : parseStringToList(tags)) {
            int i = tag.indexOf(';');
            ids.add(i < 0 ? tag : tag.substring(0, i));
        }
        // A null or empty input gives "".
        return TextUtils.join(",", ids);
    }

    // ---------------------------------------------------------------- files

    private static File dir(String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), ROOT_DIR), name);
        // Creates the folder and any missing parents on each call, so callers can write into it
        // straight away.
        dir.mkdirs();
        return dir;
    }

    public static File getDownLoadDir() {
        return dir("download");
    }

    public static File getPictureDir() {
        return dir("picture");
    }

    public static File getVideoDir() {
        return dir("video");
    }

    public static File getVideoCoverDir() {
        return dir("cover");
    }

    public static String getPhotoVideoDir() {
        return dir("photoVideo").getAbsolutePath();
    }

    public static String getPhotoVideoTempDir() {
        // A nested path, so this also creates photoVideo when it is missing.
        return dir("photoVideo/temp").getAbsolutePath();
    }

    public static String newPhotoVideoName() {
        return "PV_" + System.currentTimeMillis() + ".mp4";
    }

    public static File newPictureFile() {
        return new File(getPictureDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static File newVideoFile() {
        return new File(getVideoDir(), "VID_" + System.currentTimeMillis() + ".mp4");
    }

    /** "photoVideo" for videos made from photos, otherwise "video". */
    public static String getVideoFrom(String path) {
        // Compares against the absolute path of the photoVideo folder. That lookup also creates
        // the folder.
        return path != null && path.startsWith(getPhotoVideoDir()) ? "photoVideo" : "video";
    }

    /** The final path of a file still written under a ".temp"/".tmp" name. */
    public static String processVideoPathWithTemp(String path) {
        if (path != null && (path.endsWith(".temp") || path.endsWith(".tmp"))) {
            // Only the last extension is removed: "a/v.mp4.temp" gives "a/v.mp4".
            return path.substring(0, path.lastIndexOf('.'));
        }
        return path;
    }

    /** Upload object name of a local file: md5 of its path plus its extension. */
    public static String getVideoUploadNameByPath(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // The extension is taken from the file name only, so dots in folder names are ignored. The
        // same absolute path always gives the same name: "/x/v.mp4" gives md5Hex("/x/v.mp4") +
        // ".mp4".
        return md5Hex(new File(path).getAbsolutePath()) + (dot < 0 ? "" : name.substring(dot));
    }

    public static long getFileOrFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so its length is used. Folders add up their
        // children recursively.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileOrFolderSize(child);
        }
        return size;
    }

    public static void deleteFile(String path) {
        // Null and empty paths are skipped.
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }

    public static void deleteFile(List<String> paths) {
        for (String path : paths) {
            deleteFile(path);
        }
    }
}

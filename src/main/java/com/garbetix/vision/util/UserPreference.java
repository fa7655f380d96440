/*
 * Keeps the signed-in user's profile and OAuth token in the "user_preference" SharedPreferences
 * file. Password, update, phone-binding and video-upload values go in separate files whose names
 * are KEY_ constants. saveUser and saveOAuthToken write the file and also set static in-memory
 * caches; most getters answer from a cache when it is set and fall back to the file otherwise, and
 * clear empties the main file and both caches. A non-empty access token counts as signed in, while
 * isTokenValidAfter reads the stored expiry time from the file.
 */
package com.garbetix.vision.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garbetix.vision.LoginAct;
import com.garbetix.vision.R;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.model.User;

public class UserPreference {
    /**
     * Name of the main file. Profile and token keys live in it, and saveUserPhoneNum also writes
     * caller-chosen keys into it.
     */
    static final String PREF_FILE_NAME = "user_preference";
    static final String KEY_NAME = "name";
    static final String KEY_IMAGE_HREF = "imageHref";
    static final String KEY_MOBILE = "mobile";
    static final String KEY_MOBILE_FULL_NUMBER = "userCellPhone";
    static final String KEY_ID = "id";
    static final String KEY_SEX = "sex";
    static final String KEY_PROVINCE = "province";
    static final String KEY_CITY = "city";
    /**
     * KEY_USER_PASSWORD, KEY_VERSION_UPDATE, KEY_BIND_CELL_PHONE_FLAG, KEY_IS_VIDEO_UPLOADING,
     * KEY_IS_VIDEO_UPLOAD_FAIL and KEY_VIDEO_DRAFT_ID are only used as names of separate
     * preference files, so clear() leaves their contents untouched.
     */
    static final String KEY_USER_PASSWORD = "userPassword";
    static final String KEY_VERSION_UPDATE = "versionUpdate";
    static final String KEY_BIND_CELL_PHONE_FLAG = "bindcellphoneflag";
    static final String KEY_IS_VIDEO_UPLOADING = "isVideoUploading";
    static final String KEY_IS_VIDEO_UPLOAD_FAIL = "isVideoUploadFail";
    static final String KEY_VIDEO_DRAFT_ID = "videoDraftId";
    static final String KEY_RECOMMENDED = "recommended";
    static final String KEY_INTRODUCTION = "introduction";
    static final String KEY_EASEMOB_PASSWORD = "easemobPassword";
    static final String KEY_EASEMOB_USERNAME = "easemobUsername";
    static final String KEY_ROLE = "role";
    static final String KEY_EASEMOB_TYPE = "easemobType";


    static final String KEY_ACCESS_TOKEN = "accessToken";
    static final String KEY_REFRESH_TOKEN = "refresh_token";
    static final String KEY_EXPIRES_IN = "expires_in";        // 未处理前的 token 有效期，从获取时计算
    static final String KEY_TOKEN_TYPE = "token_type";        // token type
    static final String KEY_EXPIRES_TIME = "expires_time";    // 这个是 token 过期时间，单位是秒


    private static final String LOG_TAG = UserPreference.class.getName();
    /**
     * Set only by saveUser and saveOAuthToken and reset only by clear. getUser never fills
     * cachedUser.
     */
    private static User cachedUser = null;
    private static OAuthToken cachedOAuthToken = null;


    public static void saveUser(Context context, User user) {
        // A null context or user makes this a no-op, leaving both the file and the cache
        // unchanged.
        if (context == null || user == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE_NAME, 0).edit();
        editor.putString(KEY_ID, user.getId());
        editor.putString(KEY_NAME, user.getName());
        editor.putString(KEY_IMAGE_HREF, user.getImageHref());
        editor.putInt(KEY_SEX, user.getSex());
        editor.putString(KEY_PROVINCE, user.getProvince());
        editor.putString(KEY_CITY, user.getCity());
        editor.putString(KEY_MOBILE, user.getMobile());
        editor.putString(KEY_MOBILE_FULL_NUMBER, user.getMobileFullNumber());
        editor.putString(KEY_RECOMMENDED, user.getRecommended());
        editor.putString(KEY_INTRODUCTION, user.getIntroduction());
        editor.putString(KEY_EASEMOB_USERNAME, user.getEasemobUsername());
        editor.putString(KEY_EASEMOB_PASSWORD, user.getEasemobPassword());
        editor.putInt(KEY_ROLE, user.getRole());
        editor.putInt(KEY_EASEMOB_TYPE, user.getEasemobType());
        editor.apply();

        // The cache is set right away while apply() writes later, so getters see the new user at
        // once. The cache holds the caller's object, so later changes to it show in the getters
        // but reach the file only when it is saved again.
        cachedUser = user;

        LogUtil.d(LOG_TAG, "saveUser");
    }


    public static void saveOAuthToken(Context context, OAuthToken oAuthToken) {
        if (context == null || oAuthToken == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE_NAME, 0).edit();
        editor.putString(KEY_ACCESS_TOKEN, oAuthToken.getAccess_token());
        editor.putString(KEY_REFRESH_TOKEN, oAuthToken.getRefresh_token());
        editor.putString(KEY_TOKEN_TYPE, oAuthToken.getToken_type());
        editor.putLong(KEY_EXPIRES_IN, oAuthToken.getExpires_in());
        // Turns the relative lifetime into an absolute expiry in seconds. For example, saved at
        // 1,000,000 s with expires_in 7200, it stores 1,007,200. This assumes expires_in is in
        // seconds.
        editor.putLong(KEY_EXPIRES_TIME, System.currentTimeMillis() / 1000 + oAuthToken.getExpires_in());
        editor.apply();

        LogUtil.d(LOG_TAG, "saveOAuthToken");

        // From now on, the token getters answer from this object, while isTokenValidAfter still
        // reads expires_time from the file.
        cachedOAuthToken = oAuthToken;
    }


    /**
     * Returns the cached user if set. Otherwise it builds a new User from the file, but only when
     * a non-empty name is stored, and returns null when it is not. The built user is not cached,
     * so each call reads the file again. Missing fields default to "", sex to -1, and role and
     * easemobType to 0.
     */
    public static User getUser(Context context) {
        User user = null;
        if (cachedUser != null) {
            user = cachedUser;
        } else {
            SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, 0);
            // 本地昵称为空时视为没有用户
            if (!TextUtils.isEmpty(preferences.getString(KEY_NAME, ""))) {
                user = new User();
                user.setId(preferences.getString(KEY_ID, ""));
                user.setName(preferences.getString(KEY_NAME, ""));
                user.setSex(preferences.getInt(KEY_SEX, -1));
                user.setImageHref(preferences.getString(KEY_IMAGE_HREF, ""));
                user.setProvince(preferences.getString(KEY_PROVINCE, ""));
                user.setCity(preferences.getString(KEY_CITY, ""));
                user.setMobile(preferences.getString(KEY_MOBILE, ""));
                user.setMobileFullNumber(preferences.getString(KEY_MOBILE_FULL_NUMBER, ""));
                user.setRecommended(preferences.getString(KEY_RECOMMENDED, ""));
                user.setIntroduction(preferences.getString(KEY_INTRODUCTION, ""));
                user.setEasemobUsername(preferences.getString(KEY_EASEMOB_USERNAME, ""));
                user.setEasemobPassword(preferences.getString(KEY_EASEMOB_PASSWORD, ""));
                user.setRole(preferences.getInt(KEY_ROLE, 0));
                user.setEasemobType(preferences.getInt(KEY_EASEMOB_TYPE, 0));

            }
        }
        return user;
    }


    public static void clear(Context context) {
        // Only the main file is cleared; the separate password, update, phone-binding and upload
        // files keep their values.
        context.getSharedPreferences(PREF_FILE_NAME, 0).edit().clear().apply();
        cachedUser = null;
        cachedOAuthToken = null;
    }


    public static boolean hasUser(Context context) {
        // TextUtils.isEmpty also treats a null token from the cache as not signed in. The token's
        // expiry is not checked here.
        String accessTokenStr = getAccessToken(context);
        return !TextUtils.isEmpty(accessTokenStr);
    }

    /**
     * Same as clear.
     */
    public static void clearUser(Context context) {
        clear(context);
    }

    /**
     * isLoggedIn and isLogin are aliases of hasUser.
     */
    public static boolean isLoggedIn(Context context) {
        return hasUser(context);
    }

    public static boolean isLogin(Context context) {
        return hasUser(context);
    }

    /**
     * getAuthorization and getToken both return the same "type token" string as getTypeAndToken.
     */
    public static String getAuthorization(Context context) {
        return getTypeAndToken(context);
    }

    public static String getToken(Context context) {
        return getTypeAndToken(context);
    }

    /**
     * Same as getId.
     */
    public static String getUserId(Context context) {
        return getId(context);
    }

    /**
     * Same as isTokenValidAfter with a caller-chosen margin in seconds.
     */
    public static boolean isTokenValid(Context context, long second) {
        return isTokenValidAfter(context, second);
    }


    // 没有 token 时提示并跳转登录
    public static boolean hasUserWithLogin(Context context) {
        // The same test as hasUser, but when no token is found it shows a toast and opens the
        // login screen before returning false.
        String accessTokenStr = getAccessToken(context);
        boolean isNotLogin = TextUtils.isEmpty(accessTokenStr);

        if (isNotLogin) {
            AppUtils.showToast(context, R.string.pls_login_first);
            LoginAct.callMe(context);
        }

        return !isNotLogin;
    }


    /**
     * Builds "type token", for example "Bearer abc". With nothing stored it returns a single space
     * " " rather than an empty string, and a null field in the cached token appears as "null".
     */
    public static String getTypeAndToken(Context context) {
        String tokenInfo;

        if (cachedOAuthToken != null) {
            tokenInfo = cachedOAuthToken.getToken_type() + " " + cachedOAuthToken.getAccess_token();
        } else {
            SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, 0);
            String tokenType = preferences.getString(KEY_TOKEN_TYPE, "");
            String accessToken = preferences.getString(KEY_ACCESS_TOKEN, "");
            tokenInfo = tokenType + " " + accessToken;
        }

        return tokenInfo;
    }


    /**
     * Returns an empty string when there is no cache and no token is stored.
     */
    public static String getAccessToken(Context context) {
        String accessToken;

        if (cachedOAuthToken != null) {
            accessToken = cachedOAuthToken.getAccess_token();
        } else {
            SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, 0);
            accessToken = preferences.getString(KEY_ACCESS_TOKEN, "");
        }

        return accessToken;
    }


    public static String getRefreshToken(Context context) {
        String refreshToken;
        if (cachedOAuthToken != null) {
            refreshToken = cachedOAuthToken.getRefresh_token();
        } else {
            SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, 0);
            refreshToken = preferences.getString(KEY_REFRESH_TOKEN, "");
        }
        return refreshToken;
    }


    public static boolean isTokenValid(Context context) {
        // A margin of 300 seconds: the token counts as valid only if more than five minutes of its
        // lifetime remain.
        return isTokenValidAfter(context, 300);
    }


    public static boolean isTokenValidAfter(Context context, long second) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, 0);
        // A missing expiry reads as 0, so with no saved token this returns false for any
        // non-negative margin. For example, with an expiry of 1,007,200, the current time
        // 1,006,950 and a margin of 300: 1,007,250 > 1,007,200, so the result is false.
        long expiresTime = preferences.getLong(KEY_EXPIRES_TIME, 0);
        long currentTime = System.currentTimeMillis() / 1000 + second;
        return expiresTime > currentTime;
    }


    /**
     * Cache first, then the file with "" as the default. getImageHref, getId, getRole and
     * getEasemobType follow the same pattern, with the int getters defaulting to 0.
     */
    public static String getName(Context context) {
        String name;
        if (cachedUser != null) {
            name = cachedUser.getName();
        } else {
            SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, 0);
            name = preferences.getString(KEY_NAME, "");
        }
        return name;
    }

    public static String getImageHref(Context context) {
        String imageHref;
        if (cachedUser != null) {
            imageHref = cachedUser.getImageHref();
        } else {
            SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, 0);
            imageHref = preferences.getString(KEY_IMAGE_HREF, "");
        }
        return imageHref;
    }


    public static String getId(Context context) {
        String id;
        if (cachedUser != null) {
            id = cachedUser.getId();
        } else {
            SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, 0);
            id = preferences.getString(KEY_ID, "");
        }
        return id;
    }

    public static int getRole(Context context) {
        int role;
        if (cachedUser != null) {
            role = cachedUser.getRole();
        } else {
            SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, 0);
            role = preferences.getInt(KEY_ROLE, 0);
        }
        return role;
    }

    public static int getEasemobType(Context context) {
        int easemobType;
        if (cachedUser != null) {
            easemobType = cachedUser.getEasemobType();
        } else {
            SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, 0);
            easemobType = preferences.getInt(KEY_EASEMOB_TYPE, 0);
        }
        return easemobType;
    }


    /**
     * 存入用户手机号
     */
    public static void saveUserPhoneNum(Context context, String code, String phoneNum) {
        // code is used as the key in the main file, so clear() removes these entries. A code equal
        // to one of the profile KEY_ names would overwrite that field.
        context.getSharedPreferences(PREF_FILE_NAME, 0).edit().putString(code, phoneNum).apply();
    }

    /**
     * 取出用户手机号
     *
     * @param tip 默认值
     */
    public static String getUserPhoneNum(Context context, String code, String tip) {

        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, 0);
        return preferences.getString(code, tip);
    }

    /**
     * 存入用户密码的 MD5
     */
    public static void saveUserPassWord(Context context, String code, String passwd) {
        // Stores the value returned by AppUtils.md5Password, not passwd itself, in its own file;
        // getUSerPassWord returns that stored string, or tip when none exists.
        context.getSharedPreferences(KEY_USER_PASSWORD, 0).edit().putString(code, AppUtils.md5Password(passwd)).apply();
    }

    /**
     * 取出用户密码
     */
    public static String getUSerPassWord(Context context, String code, String tip) {

        SharedPreferences preferences = context.getSharedPreferences(KEY_USER_PASSWORD, 0);
        return preferences.getString(code, tip);
    }

    /**
     * 存入是否需要更新的标识
     */
    public static void saveVersionUpdate(Context context, String code, String bool) {
        // The flag is kept as a string under code; getVerisonUpdate reads it back with tip as the
        // default.
        context.getSharedPreferences(KEY_VERSION_UPDATE, 0).edit().putString(code, bool).apply();
    }

    /**
     * 取出是否需要更新的标识
     */
    public static String getVerisonUpdate(Context context, String code, String tip) {

        SharedPreferences preferences = context.getSharedPreferences(KEY_VERSION_UPDATE, 0);
        return preferences.getString(code, tip);
    }

    /**
     * 存入绑定手机的标识
     */
    public static void saveBindCellPhoneFlag(Context context, String code, String tip) {
        // Same pattern as the update flag: a string stored under code in its own file, read back
        // with tip as the default.
        context.getSharedPreferences(KEY_BIND_CELL_PHONE_FLAG, 0).edit().putString(code, tip).apply();
    }

    /**
     * 取出绑定手机的标识
     */
    public static String getBindCellPhoneFlag(Context context, String code, String tip) {

        SharedPreferences preferences = context.getSharedPreferences(KEY_BIND_CELL_PHONE_FLAG, 0);
        return preferences.getString(code, tip);
    }

    /**
     * 存入是否正在上传的标识
     */
    public static void saveIsVideoUploading(Context context, String code, boolean isUploading) {
        // The upload flags are booleans keyed by code in their own files, so they survive clear().
        context.getSharedPreferences(KEY_IS_VIDEO_UPLOADING, 0).edit().putBoolean(code, isUploading).apply();
    }

    /**
     * 取出是否正在上传的标识
     */
    public static boolean getIsVideoUpload(Context context, String code, boolean tip) {

        SharedPreferences preferences = context.getSharedPreferences(KEY_IS_VIDEO_UPLOADING, 0);
        return preferences.getBoolean(code, tip);
    }

    /**
     * 存入是否上传失败的标识
     */
    public static void saveIsVideoUploadFail(Context context, String code, boolean isUploading) {
        // Kept in a separate file from the uploading flag, so the two states are set and read
        // independently.
        context.getSharedPreferences(KEY_IS_VIDEO_UPLOAD_FAIL, 0).edit().putBoolean(code, isUploading).apply();
    }

    /**
     * 取出是否上传失败的标识
     */
    public static boolean getIsVideoUploadFail(Context context, String code, boolean tip) {

        SharedPreferences preferences = context.getSharedPreferences(KEY_IS_VIDEO_UPLOAD_FAIL, 0);
        return preferences.getBoolean(code, tip);
    }


    /**
     * 存入正在上传视频的id
     */
    public static void saveUploadindVideoDraftId(Context context, String code, String id) {
        // The draft id is stored under code in its own file; getUploadingVideoDraftId returns tip
        // when none is stored.
        context.getSharedPreferences(KEY_VIDEO_DRAFT_ID, 0).edit().putString(code, id).apply();
    }

    /**
     * 取出正在上传视频的id
     */
    public static String getUploadingVideoDraftId(Context context, String code, String tip) {

        SharedPreferences preferences = context.getSharedPreferences(KEY_VIDEO_DRAFT_ID, 0);
        return preferences.getString(code, tip);
    }

}

package com.garbetix.vision.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.Map;

/**
 * 微博授权信息 (uid and token from the Weibo sign-in) and the sign-in switches the server sends.
 */
public class WeiBoPreference {
    private static final String PREFS_NAME = "weibo_preference";
    private static final String AUTH_PREFS_NAME = "auth_config";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "access_token";

    public static void saveAccessToken(Context context, String uid, String token) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_UID, uid).putString(KEY_TOKEN, token).apply();
    }

    /** Never null; without a saved token the session is not valid. */
    public static Oauth2AccessToken getAccessToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(sp.getString(KEY_UID, ""));
        token.setToken(sp.getString(KEY_TOKEN, ""));
        return token;
    }

    /** Stores each key of the server's auth config as text. */
    public static void setAuthFlag(Context context, JSONObject config) {
        SharedPreferences.Editor editor = context.getSharedPreferences(AUTH_PREFS_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> e : config.entrySet()) {
            editor.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        editor.apply();
    }

    public static void clear(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}

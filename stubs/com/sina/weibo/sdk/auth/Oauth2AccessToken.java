// Stand-in for the Sina Weibo SDK (not available here): a stored Weibo access token.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid, token;
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
    }

    /** A token is valid when it is set and, if it has an expiry time, that time has not passed. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

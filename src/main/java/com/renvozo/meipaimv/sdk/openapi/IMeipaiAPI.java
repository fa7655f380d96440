/*
 * Declares the calls used with the other app: an install check and an install URL, sending a
 * BaseRequest from an Activity, passing a returned Intent to a handler, and setting an error
 * callback.
 */
package com.renvozo.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.meipaimv.sdk.modelbase.BaseRequest;

/**
 * 第三方与美拍交互的接口
 */
public interface IMeipaiAPI {
    boolean handleIntent(Intent intent, IMeipaiAPIEventHandler handler);

    boolean isMeipaiAppInstalled();

    boolean sendRequest(Activity activity, BaseRequest request);

    String getMeipaiAppInstallUrl();

    void setIErrorCallbackInterface(IErrrorCallback callback);
}

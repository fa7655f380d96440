/*
 * Callback that receives a message string when an SDK error is reported.
 */
package com.renvozo.meipaimv.sdk.openapi;

/**
 * SDK出错时的回调(如未安装美拍)
 */
public interface IErrrorCallback {
    void errorCall(String message);
}

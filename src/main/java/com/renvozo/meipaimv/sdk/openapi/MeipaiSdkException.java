/*
 * Checked exception that carries only a message.
 */
package com.renvozo.meipaimv.sdk.openapi;

/**
 * SDK异常, 如美拍未安装或签名不正确
 */
public class MeipaiSdkException extends Exception {
    public MeipaiSdkException(String message) {
        super(message);
    }
}

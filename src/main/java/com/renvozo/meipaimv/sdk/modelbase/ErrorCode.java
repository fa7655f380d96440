/*
 * Integer result codes for exchanges with the target app: 0 means success, and each failure is
 * negative.
 */
package com.renvozo.meipaimv.sdk.modelbase;

/**
 * 美拍与第三方交互的常见错误码
 */
public interface ErrorCode {

    int errOk = 0;
    
    int errAuthDenied = -2;
    
    //用户取消<通用的>
    int errUserCancel = -3;
    
    //请求发送失败<通用的>
    int errSentFailed = -4;
    
    //暂不支持<通用的>
    int errUnsupported = -5;
    
}

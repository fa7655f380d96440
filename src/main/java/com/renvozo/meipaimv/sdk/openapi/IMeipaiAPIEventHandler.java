/*
 * Receives a BaseResponse through its single onResponse method.
 */
package com.renvozo.meipaimv.sdk.openapi;

import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;

/**
 * 接收美拍返回的响应
 */
public interface IMeipaiAPIEventHandler {
    void onResponse(BaseResponse response);
}

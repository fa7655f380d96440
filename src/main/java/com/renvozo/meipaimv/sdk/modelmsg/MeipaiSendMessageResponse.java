/*
 * Response to a share request, identified by type 1.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;

/**
 * 美拍对分享请求的响应
 */
public class MeipaiSendMessageResponse extends BaseResponse {
    @Override
    public int getType() {
        return 1;
    }
}

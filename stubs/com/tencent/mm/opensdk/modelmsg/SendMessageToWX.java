// Stand-in for the WeChat OpenSDK (not available here): the answer to a share sent to WeChat.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendMessageToWX {
    public static class Resp extends BaseResp {
    }
}

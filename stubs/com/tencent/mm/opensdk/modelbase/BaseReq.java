// Stand-in for the WeChat OpenSDK (not available here): a request to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}

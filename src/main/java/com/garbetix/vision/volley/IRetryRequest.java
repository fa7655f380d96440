package com.garbetix.vision.volley;

import com.android.volley.Request;

/**
 * 可分阶段请求，如第一请求可能返回{ status : unauthorized, code : 401}此时需要请求另一个接口"Login",
 * 请求成功后再接着第一次的请求.
 */
public interface IRetryRequest {
    /**
     * Raw Request type, so a request of any response type can be returned.
     */
    Request getRetryRequest();
}

/*
 * Holds the status and message fields that fastjson fills from an error body in
 * AbstractRequest.parseNetworkError; toString prints both.
 */
package com.garbetix.vision.volley;

public class ErrorMessage {
    /**
     * 状态(如："badrequest")
     */
    public String status;

    /**
     * 错误信息(如："code=401规格不匹配404"...)
     */
    public String message;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ErrorMessage");
        sb.append("{status='").append(status).append('\'');
        sb.append(", message='").append(message).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

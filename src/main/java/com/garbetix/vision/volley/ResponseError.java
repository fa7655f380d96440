/*
 * Volley error built by AbstractRequest.parseNetworkError that carries the HTTP status and the
 * parsed error body.
 */
package com.garbetix.vision.volley;

import com.android.volley.VolleyError;

public class ResponseError extends VolleyError {
    public int httpCode;
    /**
     * Is an ErrorMessage or the subclass chosen through setErrorClass, and can be null if the body
     * parsed to null.
     */
    public ErrorMessage errorMessage;

    public ResponseError(int httpCode, ErrorMessage error) {
        this.httpCode = httpCode;
        this.errorMessage = error;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ResponseError");
        sb.append("{httpCode=").append(httpCode);
        sb.append(", errorMessage=").append(errorMessage);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Holds a single code string as a mutable event payload; the code is null until it is set.
 */
package com.garbetix.vision.event;

public class WXRespEvent {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

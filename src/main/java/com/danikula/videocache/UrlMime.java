/*
 * Mutable length and MIME pair. Length starts at Integer.MIN_VALUE until set, and MIME starts as
 * null.
 */
package com.danikula.videocache;

public class UrlMime {

    protected int a = Integer.MIN_VALUE;
    protected String b;

    public int a() {
        return a;
    }

    public void a(int length) {
        this.a = length;
    }

    public void a(String mime) {
        this.b = mime;
    }

    public String b() {
        return b;
    }

}

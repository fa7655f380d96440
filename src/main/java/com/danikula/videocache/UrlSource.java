/*
 * Abstract Source holding the URL, length and MIME that toString labels. The copy constructor
 * takes all three, and the volatile length and MIME start as Integer.MIN_VALUE and null.
 */
package com.danikula.videocache;

public abstract class UrlSource implements Source {

    protected String a;
    protected volatile int b = Integer.MIN_VALUE;
    protected volatile String c;

    public UrlSource(UrlSource source) {
        this.a = source.a;
        this.b = source.b;
        this.c = source.c;
    }

    public UrlSource(String url) {
        this.a = url;
    }

    @Override
    public String toString() {
        return "UrlSource{" +
                "url='" + a + '\'' +
                ", length=" + b +
                ", mime='" + c + '\'' +
                '}';
    }

    public abstract String c() throws ProxyCacheException;

}

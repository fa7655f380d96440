/*
 * Stores a URL's length and MIME type and returns them as UrlMime.
 */
package com.danikula.videocache;

public interface IMimeCache {

    UrlMime b(String url);

    void a(String url, int length, String mime);
}

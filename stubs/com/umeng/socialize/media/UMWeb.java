// Stand-in for Umeng socialize (not available here): a shared web page link.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
    }
}

// Stand-in for Umeng socialize (not available here): a shared link with title, description and thumbnail (no
// platform receives it here, so they are not kept).
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}

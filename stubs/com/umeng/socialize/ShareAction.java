// Stand-in for Umeng socialize (not available here): a share to one platform; the outcome follows UMShareAPI's rule.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * Text and media are dropped in this stub, unlike Umeng's ShareAction, which keeps them as the
     * content of the share.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA p = platform;
        final UMShareListener l = listener;
        final boolean installed = p != null && UMShareAPI.isAppInstalled(activity, p);
        if (l == null) return;
        l.onStart(p);
        UMShareAPI.main.post(new Runnable() {
            @Override
            public void run() {
                if (installed) l.onResult(p);
                else l.onError(p, new IllegalStateException(p + " app is not installed"));
            }
        });
    }
}

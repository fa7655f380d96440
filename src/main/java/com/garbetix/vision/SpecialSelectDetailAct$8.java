/*
 * Listens to the comment bar's like, share and send actions. It uses the activity's video and its
 * pendingText reply target, and only acts when a user is logged in, except for share.
 */
package com.garbetix.vision;

import android.text.TextUtils;

import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.widget.CommentBarForVideoDetail;

class SpecialSelectDetailAct$8 implements CommentBarForVideoDetail.Listener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$8(SpecialSelectDetailAct specialselectdetailact) {
        this.activity = specialselectdetailact;
    }

    public void onLike() {
        if (UserPreference.hasUserWithLogin(this.activity)) {
            if (this.activity.video.isFavored()) {
                // A favored video whose favor count is already 0 is left alone, so the count is
                // not pushed below zero.
                if (this.activity.video.getFavorCount() > 0) {
                    this.activity.unfavorVideo(this.activity.video.getTravelVideoId());
                }
            } else {
                this.activity.favorVideo(this.activity.video.getTravelVideoId());
            }
        }
    }

    public void onShare() {
        if (AppUtils.fastClickCheck()) {
            ShareDialogAct.callMe(this.activity, this.activity.video);
        }
    }

    public void onSend(String preContent, String result) {
        if (UserPreference.hasUserWithLogin(this.activity)) {
            // pendingText survives only when preContent is non-empty and occurs in result; then
            // its first occurrence is cut out. For example, preContent "@Ann" and result "@Ann hi"
            // give index 0 and result " hi". Otherwise the comment is sent with a null
            // pendingText.
            if (TextUtils.isEmpty(preContent)) {
                this.activity.pendingText = null;
            } else if (result.contains(preContent)) {
                int index = result.indexOf(preContent);
                result = result.substring(0, index) + result.substring(index + preContent.length());
            } else {
                this.activity.pendingText = null;
            }
            if (this.activity.video != null) {
                this.activity.sendComment(this.activity.video.getTravelVideoId(), this.activity.pendingText, result);
            }
        }
    }
}

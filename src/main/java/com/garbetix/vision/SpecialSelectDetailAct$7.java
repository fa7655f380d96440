/*
 * Reacts to taps on comments in the video detail screen. A long-press by the video's owner opens a
 * delete dialog. A reply tap stores the target comment's id in the activity's pendingText, which
 * the comment bar's send handler later passes to sendComment. A tap on an avatar opens the
 * author's page, or the login screen.
 */
package com.garbetix.vision;

import alex.liyzay.library.dialog.OptionListDialog;

import com.garbetix.vision.adapter.CommentItemHolderForVideoDetail;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;

class SpecialSelectDetailAct$7 implements CommentItemHolderForVideoDetail.CommentListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$7(SpecialSelectDetailAct specialselectdetailact) {
        this.activity = specialselectdetailact;
    }

    public boolean onItemLongClick(Comment comment) {
        // Only the user whose id matches the video's uid gets the dialog; returning false leaves
        // the long-press unconsumed for everyone else.
        if (!UserPreference.getId(this.activity).equals(this.activity.video.getUid())) {
            return false;
        }
        // The comment bar is cleared and closed before the dialog appears, so a half-typed reply
        // is dropped.
        this.activity.commentBar.clearEdit();
        this.activity.commentBar.closeComment();
        this.activity.optionDialog = new OptionListDialog(R.array.message_option_one, new SpecialSelectDetailAct$7$1(this, comment));
        this.activity.showDialog(this.activity.optionDialog);
        return true;
    }

    public void onItemClick(Comment comment) {
    }

    public void onRepliedComment(Comment comment) {
        // A user who is not logged in gets no feedback, and a user replying to their own comment
        // sees a toast instead.
        if (!UserPreference.hasUserWithLogin(this.activity)) {
            return;
        }
        if (UserPreference.getId(this.activity).equals(comment.getUser().getId())) {
            AppUtils.showToast(this.activity, R.string.comment_self_tips);
            return;
        }
        this.activity.pendingText = comment.getId();
        this.activity.commentBar.onReply("@" + comment.getUser().getName());
        this.activity.commentBar.openComment();
    }

    public void onReplyComment(Comment comment) {
    }

    public void onHeadClick(Comment comment) {
        if (UserPreference.hasUserWithLogin(this.activity)) {
            User user = comment.getUser();
            // Role 1 authors open MediaCenterAct; every other role opens UserHomeAct, started with
            // the application context.
            if (user.getRole() == 1) {
                MediaCenterAct.callMe(this.activity, user.getId());
            } else {
                UserHomeAct.callMe(this.activity.getApplicationContext(), user.getId());
            }
        } else {
            LoginAct.callMe(this.activity);
        }
    }
}

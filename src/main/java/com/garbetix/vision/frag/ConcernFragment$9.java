/*
 * Send handler for the comment bar: checks the login, strips the reply prefix and posts the
 * comment using the video id, comment id and row position that showCommentBar stored in the bar.
 */
package com.garbetix.vision.frag;

import android.text.TextUtils;
import android.widget.ImageView;

import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.widget.CommentBar;

class ConcernFragment$9 implements CommentBar.Listener {

    ConcernFragment$9(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onSend(String reply, String content) {
        if (!UserPreference.hasUserWithLogin(this.fragment.getActivity())) {
            this.fragment.dismissCommentBar();
            return;
        }
        // Reply "@Amy" with content "@Amy nice" gives " nice"; replace removes every occurrence of
        // the prefix.
        if (!TextUtils.isEmpty(reply) && content.contains(reply)) {
            content = content.replace(reply, "");
        }
        // Only null or zero-length counts as empty here, so a message that was only the prefix
        // shows the prompt toast.
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(this.fragment.getContext(), "请输入评论内容");
        } else {
            this.fragment.sendComment(this.fragment.commentBar.getVideoId(), content, this.fragment.commentBar.getCommentId(), this.fragment.commentBar.getCurrVideoPosition());
        }
    }

    public void onLike(ImageView imageView) {
        if (UserPreference.hasUserWithLogin(this.fragment.getActivity())) {
        }
    }

    final ConcernFragment fragment;
}

/*
 * Handles taps inside a row's comment list: a user name opens that user's home, and the comment
 * text opens the comment bar aimed at that comment.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.R;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.ConcernCommentAdapter;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;

class ConcernFragment$7 implements ConcernCommentAdapter.OnCommentClickListener {

    ConcernFragment$7(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onUserNameClick(String userId) {
        UserHomeAct.callMe(this.fragment.getActivity(), userId);
    }

    public void onCommentContentClick(String videoId, String commentId, String userName, int position, String userId) {
        // A non-null userName means a reply: replying to one's own comment shows a tip and stops;
        // otherwise "@" plus the name goes into the bar first.
        if (userName != null) {
            if (userId.equals(UserPreference.getId(this.fragment.getContext()))) {
                AppUtils.showToast(this.fragment.getContext(), R.string.comment_self_tips);
                return;
            }
            this.fragment.commentBar.onReply("@" + userName);
        }
        // showCommentBar clears the input only when commentId is null, so the prefix survives
        // whenever a comment id is given.
        this.fragment.showCommentBar(videoId, commentId, position);
    }

    final ConcernFragment fragment;
}

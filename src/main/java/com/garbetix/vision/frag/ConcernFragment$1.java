/*
 * Back-button callback for the comment bar; it hides the bar and the soft keyboard through the
 * fragment's dismissCommentBar.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.widget.CommentBar;

class ConcernFragment$1 implements CommentBar.BackClickListener {

    ConcernFragment$1(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onBackClick() {
        this.fragment.dismissCommentBar();
    }

    final ConcernFragment fragment;
}

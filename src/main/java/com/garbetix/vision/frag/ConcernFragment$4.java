/*
 * Scroll listener that closes an open comment bar as soon as the list moves.
 */
package com.garbetix.vision.frag;

import android.support.v7.widget.RecyclerView;

class ConcernFragment$4 extends RecyclerView.OnScrollListener {

    ConcernFragment$4(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dismissCommentBar hides the view and the keyboard, and closeComment is the bar's own
        // close call; onKeyDown pairs the same two calls.
        if (fragment.commentBar.commentOpen) {
            fragment.dismissCommentBar();
            fragment.commentBar.closeComment();
        }
        super.onScrolled(recyclerView, dx, dy);
    }

    final ConcernFragment fragment;
}

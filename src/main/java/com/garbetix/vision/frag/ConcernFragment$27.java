/*
 * Success handler for sendComment: puts the new comment first in the model's comment list, adds
 * one to its count and redraws that row with the "comment" payload.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.ConcernModel;
import com.garbetix.vision.volley.BasicRequest;

class ConcernFragment$27 implements BasicRequest.ResponseListener<Comment> {

    ConcernFragment$27(ConcernFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public void onResponse(int rspCode, Comment response) {
        // Only a non-null comment closes the bar; otherwise the bar stays open with the typed
        // text.
        if (response != null) {
            this.fragment.dismissCommentBar();
            ConcernModel concernModel = this.fragment.concernModels.get(this.position);
            concernModel.getCommentList().add(0, response);
            concernModel.setCommentCount(concernModel.getCommentCount() + 1);
            this.fragment.concernModels.set(this.position, concernModel);
            // Plus one for the head view, as in the favor handlers.
            this.fragment.loadMoreAdapter.notifyItemChanged(this.position + 1, "comment");
        }
    }

    final ConcernFragment fragment;
    final int position;
}

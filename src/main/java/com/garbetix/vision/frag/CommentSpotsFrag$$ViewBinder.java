/*
 * Connects a CommentSpotsFrag to its layout. bind finds the recycler view and the comment bar by
 * id in the given source and casts them into the target's fields. unbind sets both fields back to
 * null, so the fragment stops holding those views.
 */
package com.garbetix.vision.frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;
import com.garbetix.vision.widget.CommentBar;

public class CommentSpotsFrag$$ViewBinder<T extends CommentSpotsFrag> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.comment_bar, "field 'mCommentBar'");
        target.commentBar = finder.castView(view, R.id.comment_bar, "field 'mCommentBar'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.commentBar = null;
    }
}

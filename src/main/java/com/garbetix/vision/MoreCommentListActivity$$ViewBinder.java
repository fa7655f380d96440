/*
 * Binds five views of the more-comments screen to the fields of a MoreCommentListActivity and
 * clears them again. bind looks up each id under the given source, casts the view to the field's
 * type and assigns it. unbind sets the same five fields back to null.
 */
package com.garbetix.vision;

import butterknife.ButterKnife;

public class MoreCommentListActivity$$ViewBinder<T extends MoreCommentListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the quoted field text if the id is missing,
        // so each of these views must exist in the layout that is bound.
        target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'"), R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'");
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'"), R.id.rv_list, "field 'rv_list'");
        target.titleView = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.commentBar = finder.castView(finder.findRequiredView(source, R.id.specialselect_comment_bar, "field 'mCommentbar'"), R.id.specialselect_comment_bar, "field 'mCommentbar'");
        target.noCommentView = finder.castView(finder.findRequiredView(source, R.id.tv_no_comment, "field 'tv_no_comment'"), R.id.tv_no_comment, "field 'tv_no_comment'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, so a later bind starts with no views left over from
        // the earlier one.
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.titleView = null;
        target.commentBar = null;
        target.noCommentView = null;
    }
}

/*
 * Wires ConcernFragment's four view fields to the views of its layout. bind looks up each id as a
 * required view in source and casts it to the field's type, and unbind clears the same four
 * fields. onViewCreated drives bind through ButterKnife.bind and onDestroyView drives unbind
 * through ButterKnife.unbind, so the fields hold views only between those two calls.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.garbetix.vision.R;
import com.garbetix.vision.widget.CommentBar;

public class ConcernFragment$$ViewBinder<T extends com.garbetix.vision.frag.ConcernFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string is used only in the error message raised when the id is absent or
		// the view has the wrong type.
		view = finder.findRequiredView(source, R.id.concern_fragment_concern_list, "field 'mRecycleView_ConcernList'");
		target.concernList = (RecyclerView) finder.castView(view, R.id.concern_fragment_concern_list, "field 'mRecycleView_ConcernList'");
		view = finder.findRequiredView(source, R.id.concern_fragment_comment_bar, "field 'commentBar'");
		target.commentBar = (CommentBar) finder.castView(view, R.id.concern_fragment_comment_bar, "field 'commentBar'");
		view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
		target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
		view = finder.findRequiredView(source, R.id.concern_fragment_root_view, "field 'root_view'");
		target.rootView = (FrameLayout) finder.castView(view, R.id.concern_fragment_root_view, "field 'root_view'");
	}

	@Override
	public void unbind(T target) {
		// Nulling drops the view references once the view is gone, so code that can run later must
		// null-check these fields, as quickReturn does.
		target.concernList = null;
		target.commentBar = null;
		target.refreshLayout = null;
		target.rootView = null;
	}
}

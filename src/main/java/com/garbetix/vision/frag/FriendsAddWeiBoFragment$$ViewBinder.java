/*
 * Connects FriendsAddWeiBoFragment to its layout. bind finds each required view by id in source
 * and casts it into the matching fragment field. It also wires the iv_btn tap to onAccredit.
 * unbind sets the four view fields back to null. The quoted strings only label the field or method
 * in ButterKnife's error when a required view cannot be found.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class FriendsAddWeiBoFragment$$ViewBinder<T extends FriendsAddWeiBoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.noDataLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_nodata, "field 'll_nodata'"), R.id.ll_nodata, "field 'll_nodata'");
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.swipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'"), R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'");
        target.noCommentLayout = finder.castView((View) finder.findRequiredView(source, R.id.lin_no_comment_layout, "field 'lin_no_comment_layout'"), R.id.lin_no_comment_layout, "field 'lin_no_comment_layout'");
        ((View) finder.findRequiredView(source, R.id.iv_btn, "method 'onAccredit'")).setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener filters out taps that come in quick succession before it
            // passes one on to onAccredit.
            @Override
            public void doClick(View p0) {
                target.onAccredit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the click listener set in bind stays on its
        // view.
        target.noDataLayout = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.noCommentLayout = null;
    }
}

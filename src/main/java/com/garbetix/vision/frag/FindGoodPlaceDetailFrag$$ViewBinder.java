/*
 * Binds the detail fragment's views, then clears them again. bind finds each required view by id
 * and casts it into the fragment's field. Four of the text views also get a click listener that
 * calls the matching fragment handler. unbind sets all six fields back to null.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

/**
 * bind must run before the fragment reads any of these fields. After unbind, all six fields are
 * null.
 */
public class FindGoodPlaceDetailFrag$$ViewBinder<T extends FindGoodPlaceDetailFrag> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from source. The quoted text only describes
        // the field and method in that error message.
        view = (View) finder.findRequiredView(source, R.id.tv_attention_number, "field 'mTvAttentionNumber' and method 'onLike'");
        target.attentionNumberView = (TextView) finder.castView(view, R.id.tv_attention_number, "field 'mTvAttentionNumber'");
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous debounced
        // click has finished. Taps fired in quick succession therefore trigger onLike only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLike();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_comment_number, "field 'mTvCommentNumber' and method 'onComment'");
        target.commentNumberView = (TextView) finder.castView(view, R.id.tv_comment_number, "field 'mTvCommentNumber'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onComment();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onShare'");
        target.shareView = (TextView) finder.castView(view, R.id.tv_share, "field 'mTvShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShare();
            }
        });
        // The tv_think_go view fills collectView, and its click calls onCollect.
        view = (View) finder.findRequiredView(source, R.id.tv_think_go, "field 'mTvThinkGo' and method 'collect'");
        target.collectView = (TextView) finder.castView(view, R.id.tv_think_go, "field 'mTvThinkGo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCollect();
            }
        });
        // The refresh layout and the recycler view are bound without any click listener.
        target.refreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'"), R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    }

    @Override public void unbind(T target) {
        target.attentionNumberView = null;
        target.commentNumberView = null;
        target.shareView = null;
        target.collectView = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}

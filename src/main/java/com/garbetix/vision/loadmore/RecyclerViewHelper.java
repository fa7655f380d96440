/*
 * Connects a RecyclerView, its LoadMoreAdapter and a footer built by a factory into one load-more
 * flow. Enabling load-more the first time creates the footer, adds it to the adapter, makes it
 * span a full row on grid layouts and registers a scroll listener. Reaching the bottom and tapping
 * the footer both lead to triggerLoadMore. The app then reports the outcome through
 * onRefreshComplete or onRefreshFailed, which set the footer's state and so decide whether the
 * next trigger may fire.
 */
package com.garbetix.vision.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public class RecyclerViewHelper implements IRefreshHelper {

    private boolean loadMoreEnabled = false;
    private boolean footerAttached =  false;
    private RecyclerView recyclerView;
    private final ILoadMoreViewFactory footerFactory;

    private ILoadMoreListener loadMoreListener;
    private AbsLoadMoreView footerView;

    private OnScrollBottomListener scrollBottomListener = new OnScrollBottomListener() {
        @Override
        public void onScrollBottom() {
            triggerLoadMore();
        }
    };

    private ILoadMoreClicker loadMoreClicker = new ILoadMoreClicker() {
        @Override
        public void onLoadMoreClick() {
            triggerLoadMore();
        }
    };

    public RecyclerViewHelper(RecyclerView recyclerView, ILoadMoreViewFactory viewFactory){
        this.recyclerView = recyclerView;
        this.footerFactory = viewFactory;
    }

    public RecyclerViewHelper(RecyclerView recyclerView) {
        this(recyclerView, new MaterialFooterFactory());
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        if (loadMoreEnabled == enable) return;
        loadMoreEnabled = enable;

        // Setup runs at most once: disabling later only clears the flag, leaving footer and scroll
        // listener in place, and re-enabling reuses them. The RecyclerView's adapter must already
        // be a LoadMoreAdapter, since it is cast here.
        if (!footerAttached && loadMoreEnabled) {
            footerView = footerFactory.createLoadMoreView(recyclerView);
            final LoadMoreAdapter adapter = (LoadMoreAdapter) recyclerView.getAdapter();
            adapter.addFooterView(footerView);
            footerView.init(footerView.itemView, loadMoreClicker);

            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager.SpanSizeLookup lookup;
                final GridLayoutManager gridManager = (GridLayoutManager) recyclerView.getLayoutManager();
                lookup = gridManager.getSpanSizeLookup();
                // The footer takes every span, e.g. 3 of 3 columns; other positions keep the
                // previous lookup's size, or 1 if it was null.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        return adapter.isFooter(position) ?
                                gridManager.getSpanCount() :
                                (lookup != null) ? lookup.getSpanSize(position) : 1;
                    }
                });

            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Full span stretches the footer across all columns of a staggered grid.
                params.setFullSpan(true);
                footerView.itemView.setLayoutParams(params);
            }
            recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener(scrollBottomListener));
            footerAttached = true;

        }
    }

    final void triggerLoadMore() {
        // The enabled check comes first so footerView is not read while load-more is off. The
        // loading and no-more states fail the other checks, so repeated triggers during a load or
        // after the last page do nothing.
        if (loadMoreEnabled && !footerView.isLoading() && footerView.hasMore()) {
            footerView.showLoading();
            if (loadMoreListener != null)
                loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onRefreshComplete(boolean hasMore) {
        // Reports made before load-more was first enabled are ignored, since no footer exists yet.
        if (footerAttached) {
            if (hasMore) {
                footerView.showNormal();
            } else {
                footerView.showNoMore();
            }
        }
    }

    @Override
    public void onRefreshFailed() {
        if (footerAttached) {
            footerView.showFail();
        }
    }

    @Override
    public void setLoadMoreListener(ILoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Alias for setLoadMoreEnable; setHasMore below likewise forwards to onRefreshComplete.
     */
    public void setLoadMoreEnabled(boolean enable) {
        setLoadMoreEnable(enable);
    }

    public void setHasMore(boolean hasMore) {
        onRefreshComplete(hasMore);
    }

    @Override
    public void setFooterText(int resId) {
        if (footerAttached) {
            footerView.setFooterText(resId);
        }
    }

}

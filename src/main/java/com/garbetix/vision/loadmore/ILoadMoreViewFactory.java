package com.garbetix.vision.loadmore;

import android.view.ViewGroup;

/**
 * Builds the footer holder; RecyclerViewHelper calls it once, the first time load-more is enabled.
 */
public interface ILoadMoreViewFactory {

    /**
     * 创建loadMoreView
     *
     * @param parent fatherView container
     * @return LoadMoreView
     */
    AbsLoadMoreView createLoadMoreView(ViewGroup parent);
}

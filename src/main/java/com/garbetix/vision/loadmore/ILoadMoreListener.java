/*
 * Callback fired when a load-more request should start loading further data.
 */
package com.garbetix.vision.loadmore;

public interface ILoadMoreListener {
    void onLoadMore();
}

/*
 * Callback a footer invokes when tapped while it still reports more data.
 */
package com.garbetix.vision.loadmore;

public interface ILoadMoreClicker {
    void onLoadMoreClick();
}

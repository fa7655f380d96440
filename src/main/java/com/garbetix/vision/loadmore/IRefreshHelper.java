/*
 * Contract for driving a load-more footer: enable it, set a listener, report each load's success,
 * failure or end.
 */
package com.garbetix.vision.loadmore;

public interface IRefreshHelper {
    /**
     * 当刷新完毕，button显示状态更改
     *
     * @param hasMore true or false
     */
    void onRefreshComplete(boolean hasMore);

    void onRefreshFailed();

    void setLoadMoreEnable(boolean enable);

    void setLoadMoreListener(ILoadMoreListener loadMoreListener);

    void setFooterText(int resId);
            
}

package com.garbetix.vision.loadmore;

import android.view.View;

/**
 * Contract for the footer's state. The Material footer reports hasMore false while loading, so a
 * load in progress blocks new triggers.
 */
public interface ILoadMoreView {
    /**
     * 是否正在加载
     *
     * @return true is loading
     */
    boolean isLoading();

    /**
     * 是否有更多数据
     *
     * @return true has more data
     */
    boolean hasMore();

    /**
     * 初始化视图
     *
     * @param view itemView
     * @param clicker 非View自带的clicker
     */
    void init(View view, ILoadMoreClicker clicker);

    /**
     * 设置正常状态
     */
    void showNormal();

    /**
     * 设置加载状态
     */
    void showLoading();

    /**
     * 设置加载失败状态
     */
    void showFail();

    /**
     * 设置没有更多状态
     */
    void showNoMore();
    /**
     * 设置footer提示文字
     * @param resId 文字资源id
     */
    void setFooterText(int resId);
    
}

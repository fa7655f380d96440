package com.garbetix.vision.widget;

import android.view.View;

/**
 * Subclasses supply the count, card layout and binding. Override getVisibleCardCount to show other
 * than 3 cards.
 */
public abstract class BaseCardAdapter<T> {

    public int getVisibleCardCount(){
        // 默认显示3张
        return 3;
    }

    public abstract int getCount();

    /**
     * 获取CardView布局
     */
    public abstract int getCardLayoutId();

    /**
     * 绑定数据到CardView
     *
     * @param position 位置
     * @param cardView CardView
     */
    public abstract void onBindData(int position, View cardView);
}

package com.garbetix.vision.loadmore;

public interface OnScrollBottomListener {
    void onScrollBottom();
}

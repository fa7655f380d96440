/*
 * Load-more listener for ChoicenessFrag that requests the next page, using the page counter the
 * last non-empty response advanced.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.loadmore.ILoadMoreListener;

class ChoicenessFrag$2 implements ILoadMoreListener {
    final ChoicenessFrag frag;

    ChoicenessFrag$2(ChoicenessFrag frag){
        this.frag=frag;
    }

    @Override
    public void onLoadMore() {
        frag.loadVideoData(false);
    }
}

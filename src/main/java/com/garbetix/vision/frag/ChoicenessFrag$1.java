/*
 * Swipe-to-refresh listener for ChoicenessFrag that reloads the list from the first page;
 * loadVideoData(true) resets the page counter to 0.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;

class ChoicenessFrag$1 implements SwipeRefreshLayout.OnRefreshListener {
    final ChoicenessFrag frag;

    ChoicenessFrag$1(ChoicenessFrag frag){
        this.frag=frag;
    }
    @Override
    public void onRefresh() {
        frag.loadVideoData(true);
    }
}

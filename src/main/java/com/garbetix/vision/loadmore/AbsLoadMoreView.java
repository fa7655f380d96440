/*
 * Makes a load-more footer both a RecyclerView view holder and an ILoadMoreView state holder.
 */
package com.garbetix.vision.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbsLoadMoreView extends RecyclerView.ViewHolder implements ILoadMoreView {

    public AbsLoadMoreView(View itemView) {
        super(itemView);
    }
}

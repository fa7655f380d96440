package com.garbetix.vision.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.garbetix.vision.R;

/**
 * Even gaps around the cards of a video grid: every item gets half the gap on each side, so two
 * neighbours are a full gap apart. The head view (adapter position 0, when hasHead) and full-span
 * rows such as a load-more footer get none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfGap;
    private final boolean hasHead;

    public DividerItemDecoration(Context context, boolean hasHead) {
        this.halfGap = context.getResources().getDimensionPixelSize(R.dimen.video_item_padding_half);
        this.hasHead = hasHead;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        boolean fullSpan = lp instanceof StaggeredGridLayoutManager.LayoutParams
                && ((StaggeredGridLayoutManager.LayoutParams) lp).isFullSpan();
        if (fullSpan || (hasHead && parent.getChildAdapterPosition(view) == 0)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(halfGap, halfGap, halfGap, halfGap);
        }
    }
}

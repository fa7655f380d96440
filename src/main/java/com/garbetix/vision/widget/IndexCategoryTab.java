/*
 * A vertical category menu that shows one row of tags at all times and keeps the remaining rows in
 * a collapsible container below it. The constructor builds the fixed row and the empty container,
 * and wires the "more" button to toggleExpand. bindData splits the tag list into rows of four: the
 * first slice goes to the fixed row, and the rest go to rows rebuilt inside the container.
 * rowCount, set by bindData, fixes the expanded height that toggleExpand animates to. The button's
 * selected flag marks the expanded state and changes only when an animation finishes.
 */
package com.garbetix.vision.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garbetix.vision.R;
import com.garbetix.vision.adapter.VideoTagListener;
import com.garbetix.vision.model.VideoTag;
import com.garbetix.vision.util.AnimatorUtil;
import com.garbetix.vision.util.SimpleAnimatorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面菜单
 */
public class IndexCategoryTab extends LinearLayout {
    /**
     * Number of rows kept outside the container; bindData subtracts it from the row count and
     * never removes these rows from items.
     */
    private final int initialItemCount = 1;
    private LinearLayout container;
    private int itemHeight;
    /**
     * Holds the fixed rows first, then the container rows, in display order; bindData hands out
     * tag slices by position in this list.
     */
    private List<IndexCategoryItem> items = new ArrayList<>();
    private ViewGroup.LayoutParams itemLayoutParams;
    /**
     * Rows currently inside the container, as set by bindData; the expanded height is itemHeight *
     * rowCount.
     */
    private int rowCount;
    private final long animDuration = 500L;

    public IndexCategoryTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.index_category_tab, this);

        container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The container is added first, so addView(item, i) in the loop below places the fixed row
        // ahead of it, above the collapsible part.
        addView(container, 0);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.index_category_sub_item_height);

        itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        for (int i = 0; i < initialItemCount; i++) {
            IndexCategoryItem item = new IndexCategoryItem(context);
            item.setLayoutParams(itemLayoutParams);
            addView(item, i);
            items.add(item);
        }

        findViewById(R.id.btn_more_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleExpand(view);
            }
        });
    }

    /**
     * 显示或隐藏完整的标签部分
     */
    void toggleExpand(final View view) {
        // Selected means expanded; the flag flips only in onAnimationEnd, so a tap during an
        // animation still sees the old state.
        if (view.isSelected()) {
            AnimatorUtil.animateHeight(container, container.getHeight(), 0, animDuration, new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setSelected(false);
                }
            });
        } else {
            // With no container rows, or before bindData has run, nothing animates and the button
            // stays unselected.
            if (itemHeight * rowCount > 0) {
                AnimatorUtil.animateHeight(container, 0, itemHeight * rowCount, animDuration, new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setSelected(true);
                    }
                });
            }
        }
    }

    public void showSimplePart() {
        // Collapses almost instantly (10 ms) without clearing the button's selected flag.
        AnimatorUtil.animateHeight(container, container.getHeight(), 0, 10, null);
    }

    public void bindData(List<VideoTag> videoTagList, VideoTagListener listener) {
        if (videoTagList == null) return;
        // Example: 10 tags give ceil(2.5) = 3 rows, minus 1 fixed row, so 2 container rows; 3 tags
        // give 0; an empty list gives -1, which adds no rows and fails the height check in
        // toggleExpand.
        rowCount = (int) Math.ceil((float) videoTagList.size() / 4) - initialItemCount;

        container.removeAllViews();
        // Drops the previous container rows from the list; their views were removed from the
        // container on the line above.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (i >= initialItemCount) {
                items.remove(i);
            }
        }
        for (int i = 0; i < rowCount; i++) {
            IndexCategoryItem item = new IndexCategoryItem(getContext());
            item.setLayoutParams(itemLayoutParams);
            container.addView(item);
            items.add(item);
        }
        int start = 0;
        // Row i gets tags [4i, min(4i + 4, size)); with 10 tags that is 0–4, 4–8 and 8–10. subList
        // returns a view backed by videoTagList, not a copy.
        for (int i = 0; i < items.size(); i++) {
            int end = (i + 1) * 4;
            if (end > videoTagList.size())
                end = videoTagList.size();
            List<VideoTag> tags = videoTagList.subList(start, end);
            items.get(i).bindData(tags, listener);
            start = end;
        }
    }
}

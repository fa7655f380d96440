package com.garbetix.vision.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetix.vision.adapter.VideoTagListener;
import com.garbetix.vision.model.VideoTag;

import java.util.List;

/**
 * One row of the category menu: four equal cells, each showing a tag name. Cells past the end of
 * the row's tags stay blank and report onEmptyClick. Positions are cell indices in the row.
 */
public class IndexCategoryItem extends LinearLayout {
    private static final int cellCount = 4;

    public IndexCategoryItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < cellCount; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine(true);
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void bindData(final List<VideoTag> tags, final VideoTagListener listener) {
        for (int i = 0; i < cellCount; i++) {
            final int position = i;
            final VideoTag tag = i < tags.size() ? tags.get(i) : null;
            TextView cell = (TextView) getChildAt(i);
            cell.setText(tag != null ? tag.getName() : "");
            cell.setOnClickListener(listener == null ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tag != null) {
                        listener.onTagClick(tag, position);
                    } else {
                        listener.onEmptyClick(position);
                    }
                }
            });
        }
    }
}

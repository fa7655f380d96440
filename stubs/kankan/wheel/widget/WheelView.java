// Stand-in for the kankan wheel widget (not available here): a vertical list of the adapter's items around the
// current one (visibleItems of them). Tapping an item reports it to the clicking listeners; a scroll is a
// programmatic change of item (scroll(), or setCurrentItem with animated=true), reported as started/finished.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter adapter;
    private int currentItem, visibleItems = 5;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        rebuild();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Animated changes count as a scroll and are reported to the scrolling listeners. */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (animated) {
            for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
        }
        currentItem = index;
        rebuild();
        if (animated) {
            for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
        }
    }

    /** Scrolls by the given number of items (the user's swipe). */
    public void scroll(int items) {
        setCurrentItem(currentItem + items, true);
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) return;
        int first = Math.max(0, currentItem - visibleItems / 2);
        int last = Math.min(adapter.getItemsCount() - 1, first + visibleItems - 1);
        for (int i = first; i <= last; i++) {
            final int index = i;
            TextView item = adapter.getItem(i);
            item.setSelected(i == currentItem);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (OnWheelClickedListener l : clickingListeners) l.onItemClicked(WheelView.this, index);
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}

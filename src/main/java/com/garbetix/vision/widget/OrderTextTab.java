/*
 * A horizontal row of equal-width text tabs that tracks one selected index and can stay in step
 * with a ViewPager. Titles come from fillData or from an adapter implementing TabSource.
 * notifyDataSetChanged rebuilds every tab view and reapplies the selection. Tapping a tab or
 * calling setCurrentItem moves the pager, updates the tabs and notifies the listener, while swipes
 * reported by the pager only update the tabs.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetix.vision.R;

public class OrderTextTab extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private float textSize = 15;
    private int selectedIndex;
    private ColorStateList textColor;
    private Drawable tabBackground;
    private static final CharSequence emptyText = "";
    private CharSequence[] titles = null;
    private TabChangeListener tabChangeListener = null;

    public OrderTextTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by position in the styleable array: 0 is text size, 1 the colour
        // state list and 2 the tab background.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OrderTextTab, 0, 0);

        textColor = ta.getColorStateList(1);
        // Keeps 15 when the attribute is absent.
        textSize = ta.getDimension(0, textSize);
        tabBackground = ta.getDrawable(2);

        ta.recycle();

        setOrientation(HORIZONTAL);
    }

    private void addTab(int index, CharSequence title) {
        TextView view = new TextView(getContext());
        // A width of 0 with weight 1 gives each tab an equal share of the row.
        view.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        // Each tab starts with the same background drawable; updateSelection then clears it from
        // all tabs except the selected one.
        view.setBackgroundDrawable(tabBackground);
        if (textColor != null) {
            view.setTextColor(textColor);
        }
        view.setOnClickListener(new TabClicker(index));
        addView(view);
    }

    /**
     * Also called from onPageSelected. It neither moves the pager nor calls the listener, so pager
     * callbacks cannot loop back into it.
     */
    private void updateSelection(int selected) {
        selectedIndex = selected;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (i == selected) {
                child.setBackgroundDrawable(tabBackground);
                child.setSelected(true);
            } else {
                child.setBackgroundDrawable(null);
                child.setSelected(false);
            }
        }
    }

    public void bindViewPager(ViewPager pager) {
        // Binding the same pager again does nothing; a new pager must have an adapter, and the old
        // pager's listener is removed before the new one is attached.
        if (viewPager != pager) {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            if (viewPager != null) viewPager.removeOnPageChangeListener(this);
            viewPager = pager;
            pager.addOnPageChangeListener(this);
            if (adapter instanceof TabSource) {
                bindTabSource((TabSource) adapter);
            } else {
                throw new IllegalStateException("Adapter must implents TabSource");
            }
        }
    }

    public void bindTabSource(TabSource adapter) {
        // Keeps the current selection index.
        bindTabSource(adapter, selectedIndex);
    }

    public void bindTabSource(TabSource adapter, int defaultItem) {
        if (adapter != null) {
            // The default index is set before the rebuild, and notifyDataSetChanged clamps it to
            // the tab count.
            selectedIndex = defaultItem;
            fillData(adapter.getData());
        }
    }


    public static interface TabSource {
        CharSequence[] getData();
    }

    public interface TabChangeListener {
        void onTabChanged(int tabIndex);
    }

    public void setTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void fillData(CharSequence[] data) {
        titles = data;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        if (titles != null) {
            int count = titles.length;
            for (int i = 0; i < count; i++) {
                CharSequence title = titles[i];
                // Null titles become empty text, so each tab's position still matches its index.
                if (title == null) {
                    title = emptyText;
                }
                addTab(i, title);
            }
            // An index at or past the tab count moves to the last tab; for an empty array that
            // is -1.
            if (selectedIndex >= count) {
                selectedIndex = count - 1;
            }
            // This also moves the pager and fires the listener, so every rebuild sends a
            // tab-change notification.
            setCurrentItem(selectedIndex);
            requestLayout();
        }
    }

    /**
     * Holds the index fixed at creation; tabs are rebuilt on every data change, so the indexes
     * stay aligned with the titles.
     */
    class TabClicker implements OnClickListener {
        private int tabIndex;

        public TabClicker(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            setCurrentItem(tabIndex);
        }

    }

    /**
     * The index is not range-checked here; an index that matches no child leaves every tab
     * deselected.
     */
    public void setCurrentItem(int item) {
        selectedIndex = item;
        if (viewPager != null) viewPager.setCurrentItem(selectedIndex);
        updateSelection(selectedIndex);
        if (tabChangeListener != null) tabChangeListener.onTabChanged(item);
    }

    public int getCurrentItem() {
        return selectedIndex;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // A swipe updates the tabs and selectedIndex but does not notify the tab-change listener.
        updateSelection(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}

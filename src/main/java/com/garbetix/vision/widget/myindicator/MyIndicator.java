/*
 * Keeps the row of text tabs in step with a ViewPager. setViewPager builds the tabs and registers
 * pageListener, and the pager's onPageSelected then calls selectTab. A tab tap only calls
 * setCurrentItem, so the selection arrives through the same listener. The selected state picks
 * each tab's colour through a ColorStateList.
 */
package com.garbetix.vision.widget.myindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garbetix.vision.R;

/**
 * Scrolling row of page titles for a ViewPager. The current page's tab is selected (accent colour)
 * and scrolled to the middle; tapping a tab shows its page.
 */
public class MyIndicator extends HorizontalScrollView {

    public interface MyOnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * Only child of the scroll view; its child order matches page order, which selectTab relies
     * on.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;

    /**
     * A single instance, so it can be removed from a previous pager when rebinding.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public MyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per page from the adapter's titles. Call again after the adapter changes.
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager so its page changes no longer move these tabs.
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageListener);
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A null adapter gives no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (getResources().getDisplayMetrics().density * 12);
        // The first matching state set wins: selected tabs get the accent colour, and the empty
        // set matches every other tab.
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(getContext(), R.color.colorAccent), ContextCompat.getColor(getContext(), R.color.text_dark)});
        for (int i = 0; i < count; i++) {
            MyTabView tab = new MyTabView(getContext(), i);
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextColor(colors);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tabIndex is the page index given when the tab was built.
                    viewPager.setCurrentItem(((MyTabView) v).tabIndex);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Marks the current page without waiting for a page change.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            // Centres the tab: a 200 px tab at left 900 in a 1000 px view scrolls to 900 − 400 =
            // 500, and the scroll view clamps values past either end.
            if (i == position) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}

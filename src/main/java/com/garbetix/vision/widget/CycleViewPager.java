/*
 * Builds a FrameLayout in onCreateView that holds a ViewPager and a dot row. The pager is fed from
 * the views list through an adapter that hands out the stored ImageViews themselves. setData can
 * come before or after the view exists: the list is kept, and showData runs from whichever of
 * setData or onCreateView finds both data and views ready. Page selection drives the dots through
 * selectDot. Scroll-state changes stop the wheel on a drag, and on idle they jump from a copy to
 * the real page and rearm the wheel. All wheel posting goes through restartWheel, which does
 * nothing until onCreateView has created the handler.
 */
package com.garbetix.vision.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager with one indicator dot per banner. With cycling on and more than one banner, the
 * views are expected as [last, 1..n, first]: the pager starts at 1 and jumps from a copy to the
 * real page when it settles there, so paging wraps around. With wheel on, it advances every
 * setTime milliseconds while the user is not dragging.
 */
public class CycleViewPager extends Fragment {

    /**
     * Given through setData; a tap calls it only when a listener was given, and it passes the
     * tapped page's ImageView.
     */
    public interface ImageCycleViewListener {
        /**
         * position is the page index in the views given to setData.
         */
        void onImageClick(int position, View imageView);
    }

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Pages in pager order, held in the fragment's own list; the adapter, the wheel and the dot
     * mapping all read its size.
     */
    private final List<ImageView> views = new ArrayList<>();
    private ImageCycleViewListener listener;
    /**
     * Number of dots; with the cycling layout the pager has two more pages than this, and zero or
     * less makes selectDot do nothing.
     */
    private int realCount;
    private boolean cycle;
    private boolean wheel;
    private int time = 5000;
    /**
     * Created in onCreateView; until then restartWheel returns early, so setWheel or setTime
     * before the view exists post nothing.
     */
    private CycleViewPagerHandler handler;

    private final Runnable wheelTask = new Runnable() {
        @Override
        public void run() {
            if (wheel && viewPager != null && views.size() > 1) {
                // The modulo wraps the last index to 0; with cycling and 4 views, index 2 goes to
                // 3, the copy of the first banner, and the idle handler then jumps to 1.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
            }
            // Re-posts through restartWheel, so the next tick uses the current wheel flag, time
            // and size, and the chain stops once they no longer allow it.
            restartWheel();
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each position always yields the same ImageView object, so it is first detached from
            // any old parent, since addView throws for a child that already has one.
            final ImageView view = views.get(position);
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onImageClick(position, view);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so a new
            // list from setData shows even at indices that already existed.
            return POSITION_NONE;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        handler = new CycleViewPagerHandler(getActivity());
        viewPager = new ViewPager(getActivity());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Stops the wheel while the finger is down so it cannot page under the user;
                    // the idle branch below rearms it.
                    handler.removeCallbacks(wheelTask);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int current = viewPager.getCurrentItem();
                    // Needs more than two views, so a list of one or two pages is never jumped,
                    // even with cycling on.
                    if (cycle && views.size() > 2 && (current == 0 || current == views.size() - 1)) {
                        // Jumps without animation from a copy to its real page: with 5 views (3
                        // banners), index 0 goes to 3 and index 4 goes to 1.
                        viewPager.setCurrentItem(current == 0 ? views.size() - 2 : 1, false);
                    }
                    restartWheel();
                }
            }
        });
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(getActivity());
        // 8 dp in pixels, e.g. 24 px at density 3.
        int margin = (int) (getResources().getDisplayMetrics().density * 8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.setMargins(margin, margin, margin, margin);
        root.addView(indicatorLayout, params);
        // Data given before the view existed is shown now, since setData skipped showData while
        // viewPager was null.
        if (!views.isEmpty()) showData();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending wheel tick so it does not page a destroyed view; a recreated view
        // gets a new handler.
        if (handler != null) handler.removeCallbacks(wheelTask);
    }

    /**
     * views are the pages (see the class note for the cycling layout), count the number of real
     * banners, which is the number of dots.
     */
    public void setData(List<ImageView> views, int count, ImageCycleViewListener listener) {
        this.views.clear();
        // Copies into the fragment's own list, so later changes to the caller's list reach the
        // adapter only through another setData.
        this.views.addAll(views);
        this.realCount = count;
        this.listener = listener;
        if (viewPager != null) showData();
    }

    /**
     * Needs onCreateView to have run, as it uses indicatorLayout and viewPager.
     */
    private void showData() {
        adapter.notifyDataSetChanged();
        indicatorLayout.removeAllViews();
        int size = (int) (getResources().getDisplayMetrics().density * 6);
        // The realCount > 1 test means a single banner gets no dot at all.
        for (int i = 0; i < realCount && realCount > 1; i++) {
            View dot = new View(getActivity());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            indicatorLayout.addView(dot, params);
        }
        // Uses the same test as selectDot and the idle jump, so all three agree on whether the
        // cycling layout is in use.
        int first = cycle && views.size() > 2 ? 1 : 0;
        viewPager.setCurrentItem(first, false);
        selectDot(first);
        restartWheel();
    }

    private void selectDot(int position) {
        if (indicatorLayout == null || realCount <= 0) return;
        // Maps a pager index to a dot: with 3 banners, index 1 gives dot 0, the copy at index 4
        // gives dot 0 and the copy at index 0 gives dot 2, so the dot is already right before the
        // jump.
        int index = cycle && views.size() > 2 ? (position - 1 + realCount) % realCount : position;
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
        }
    }

    public void setCycle(boolean cycle) {
        // Not applied to what is already shown; showData reads it, so set it before setData for
        // the pager to start at page 1.
        this.cycle = cycle;
    }

    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        restartWheel();
    }

    public void setTime(int time) {
        this.time = time;
        restartWheel();
    }

    /**
     * Works only after onCreateView; before that the call is ignored and the dots stay at the
     * bottom end.
     */
    public void setIndicatorCenter() {
        if (indicatorLayout == null) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(params);
    }

    private void restartWheel() {
        if (handler == null) return;
        // Removing first means repeated calls never stack ticks, and the delay starts over from
        // now.
        handler.removeCallbacks(wheelTask);
        if (wheel && views.size() > 1) handler.postDelayed(wheelTask, time);
    }
}

package com.garbetix.vision.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.garbetix.vision.R;
import com.garbetix.vision.util.GuidePreference;

/**
 * 首页，底部选项卡栏
 */
public class MainTab extends FrameLayout {
    private ViewGroup tabContainer;
    /**
     * 新消息提醒的图片，用drawable的bounds表示。
     */
    private Drawable indicatorDrawable = null;
    private Rect indicatorBounds = null;
    /**
     * 矩形指示符，用画布绘制，便于指定宽和高。
     */
    private int indicatorWidth = 0;
    private int indicatorHeight = 0;
    private Paint indicatorPaint = null;
    /**
     * 绑定的 ViewPager
     */
    private ViewPager viewPager;
    /**
     * 选项卡切换侦听器
     */
    TabListener tabListener = null;
    private Context context;
    /**
     * 新消息的提醒
     */
    private boolean[] balloonVisible = null;
    private int selectedIndex;
    private boolean balloonEnabled = true;
    /**
     * One item per tab, ordered by tab index, for the listener's onMenuItemSelected.
     */
    private Menu menu;

    public MainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MainTab, 0, 0);
        // Attributes are read by position, so indices 0 to 4 must match the declared order of
        // R.styleable.MainTab. If the layout attribute is missing, -1 is left, which is not a
        // valid layout id for the inflate below.
        int resource = ta.getResourceId(4, -1);

        indicatorDrawable = ta.getDrawable(2);
        this.indicatorWidth = ta.getDimensionPixelSize(0, 0);
        this.indicatorHeight = ta.getDimensionPixelSize(1, 0);
        int indicatorColor = ta.getColor(3, 0);
        ta.recycle();
        if (hasIndicatorDrawable()) {
            // The balloon size comes from the drawable's intrinsic size.
            indicatorBounds = new Rect(0, 0, indicatorDrawable.getIntrinsicWidth(), indicatorDrawable.getIntrinsicHeight());
        }
        // A paint is created only if both a height and a non-zero color are given.
        if (this.indicatorHeight > 0 && indicatorColor != 0) {
            indicatorPaint = new Paint();
            indicatorPaint.setAntiAlias(true);
            indicatorPaint.setColor(indicatorColor);
            indicatorPaint.setStyle(Paint.Style.FILL);
        }

        LayoutInflater.from(getContext()).inflate(resource, this);
        // Without a lay_tab child, every direct child of this view counts as a tab.
        tabContainer = (ViewGroup) findViewById(R.id.lay_tab);
        if (tabContainer == null) {
            tabContainer = this;
        }

        int count = getTabCount();
        menu = new PopupMenu(context, this).getMenu();
        for (int i = 0; i < count; i++) {
            View tab = getTabAt(i);
            tab.setOnClickListener(new TabClick(i));
            menu.add(Menu.NONE, tab.getId(), i, "");
        }
        // One balloon flag per tab, sized once here. hideBalloon also needs at least four entries.
        balloonVisible = new boolean[count];

        // This is set after the tab loop. If this view is also a tab, its TabClick is replaced,
        // and it reports onExtraTabClick instead of switching tabs.
        findViewById(R.id.tab_record_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabListener != null) tabListener.onExtraTabClick(v.getId());
            }
        });
    }

    private boolean hasIndicatorDrawable() {
        return indicatorDrawable != null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        View tab = getTabAt(selectedIndex);
        if (null == tab) return;

        // Location relative to parent which is who really draw me
        int top = getHeight() - getTabHeight();
        // The rectangle sits along the bottom edge of this view under the selected tab. It spans
        // the full tab width unless an indicator width is given.
        if (indicatorHeight > 0) {
            // 绘制矩形指示符
            int start, end;
            if (this.indicatorWidth > 0) {
                // Centred under the tab. For example, left 100, width 120 and indicator 40 gives
                // start 140 and end 180.
                start = tab.getLeft() + (tab.getWidth() - this.indicatorWidth) / 2;
                end = start + this.indicatorWidth;
            } else {
                start = tab.getLeft();
                end = start + tab.getWidth();
            }
            canvas.drawRect(start, getHeight() - indicatorHeight, end, getHeight(), indicatorPaint);
        }
        if (hasIndicatorDrawable() && balloonVisible != null) {
            // 绘制新消息的提醒
            int tabWidth = getTabWidth();
            // Average tab width; the balloon's right edge is inset by a fifth of it. For example,
            // 1000 px over 5 tabs is 200, so the inset is 40.
            int tabOffset = tabWidth / getTabCount();
            // 气泡的位置在右上角
            for (int i = 0; i < balloonVisible.length; i++) {
                if (balloonVisible[i]) {
                    tab = getTabAt(i);
                    int right = tab.getRight() - tabOffset / 5;
                    int left = right - indicatorBounds.width();
                    // Converts the tab's top from container coordinates into this view's
                    // coordinates.
                    int bottom = tab.getTop() + top;
                    int tbottom = bottom + indicatorBounds.height();
                    // A 4 px inset on each side draws the balloon 8 px smaller than its intrinsic
                    // size in each dimension.
                    indicatorDrawable.setBounds(left + 4, bottom + 4, right - 4, tbottom - 4);
                    indicatorDrawable.draw(canvas);
                }
            }
        }
    }

    /**
     * 设置显示第几个Tab
     */
    public void setCurrentItem(int item) {
        // The listener's onMenuItemSelected answers whether it shows the tab; if not, nothing
        // changes. Otherwise this moves the pager, refreshes the highlight, then notifies. The
        // listener is told even if the index did not change.
        if (tabListener != null && !tabListener.onMenuItemSelected(menu.getItem(item))) return;
        this.selectedIndex = item;
        if (viewPager != null) viewPager.setCurrentItem(selectedIndex);
        updateSelection(selectedIndex);
        if (tabListener != null) tabListener.onTabChanged(item);
    }

    private void updateSelection(int selected) {
        selectedIndex = selected;
        int count = getTabCount();
        for (int i = 0; i < count; i++) {
            View tab = getTabAt(i);
            if (i == selected) {
                tab.setSelected(true);
            } else {
                tab.setSelected(false);
            }
        }
        if (balloonEnabled) {
            // Selecting a tab clears its own balloon.
            hideBalloon(selectedIndex);
        }
    }

    public int getTabCount() {
        return tabContainer.getChildCount();
    }

    public View getTabAt(int index) {
        return tabContainer.getChildAt(index);
    }

    public int getTabHeight() {
        return tabContainer.getHeight();
    }

    public int getTabWidth() {
        return tabContainer.getWidth();
    }

    public interface TabListener {
        /**
         * 点击添加按钮的侦听器
         */
        void onExtraTabClick(final int tabId);

        default boolean canTabSwitch(int canSwitch) { return true; }

        default void onTabReClick(int newTab) {}

        default void onTabChanged(int newTab) {}

        /**
         * The item's order is the tab index. Returns whether the tab is shown.
         */
        boolean onMenuItemSelected(MenuItem item);
    }

    public class TabClick implements OnClickListener {
        private int tabIndex;

        public TabClick(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (tabListener != null) {
                // The listener can veto a switch. Clicking the current tab reports onTabReClick
                // instead of selecting it again.
                int oldTab = selectedIndex;
                if (tabListener.canTabSwitch(tabIndex)) {
                    if (oldTab == tabIndex) {
                        tabListener.onTabReClick(tabIndex);
                    } else {
                        setCurrentItem(tabIndex);
                    }
                }
            } else {
                // Without a listener, every click selects the tab.
                setCurrentItem(tabIndex);
            }
        }
    }

    public void hideBalloon(int tabIndex) {
        // The balloon at index 3 is reloaded from the unread-message preference whenever any other
        // tab's balloon is hidden.
        if (tabIndex != 3) {
            balloonVisible[3] = GuidePreference.getGuide(getContext(), "isUnreadMessageUpdate", false);
        }
        balloonVisible[tabIndex] = false;
        invalidate();
    }

    public void showBalloon(int tabIndex) {
        // tabIndex must be below the tab count fixed at inflation.
        balloonVisible[tabIndex] = true;
        invalidate();
    }

    public int getCurrentIndex() {
        return selectedIndex;
    }

    public void setTabListener(TabListener listener) {
        this.tabListener = listener;
    }

}

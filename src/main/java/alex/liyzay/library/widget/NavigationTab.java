/*
 * A horizontal strip of image tabs that follows a ViewPager, drawing an underline under the
 * selected tab and an optional balloon marker on other tabs. Tabs come from an int array of
 * drawable resources, passed to bindData or taken from a PagerAdapter that implements TabSource.
 * notifyDataSetChanged rebuilds one weighted FrameLayout child per entry and reallocates the
 * balloon flags to match. A tab click goes through setCurrentItem, which moves the pager, updates
 * selected states and notifies the TabListener; a swipe reaches onPageSelected, which only updates
 * selected states and redraws. currentIndex is the state shared by both paths and read by onDraw.
 */
package alex.liyzay.library.widget;

import alex.liyzay.library.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NavigationTab extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Implemented by the pager adapter so bindViewPager can fetch one drawable resource id per
     * tab.
     */
    public static interface TabSource {
        public int[] getTabDrawables();
    }

    private int currentIndex;
    private Drawable balloonDrawable = null;
    private Rect balloonBounds = null;
    private int underLineWidth = 0;
    private int underLineHeight = 0;
    private int underLineColor;
    private Paint underLinePaint = null;
    private ViewPager viewPager;
    private int[] tabDrawables = null;
    private TabListener tabListener = null;
    /**
     * One flag per tab, reallocated all false by notifyDataSetChanged and null until tabs are
     * first built.
     */
    private boolean[] balloonVisible = null;
    /**
     * Never changed in this class, so selecting a tab always clears that tab's balloon.
     */
    private boolean hideBalloonOnSelect = true;

    public NavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Defaults have meaning: underline width 0 makes the line span the whole tab, height 0
        // turns the underline off, and the colour falls back to black.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationTab, 0, 0);
        balloonDrawable = array.getDrawable(R.styleable.NavigationTab_balloonSrc);
        underLineWidth = array.getDimensionPixelSize(R.styleable.NavigationTab_underLineWidth, 0);
        underLineHeight = array.getDimensionPixelSize(R.styleable.NavigationTab_underLineHeight, 0);
        underLineColor = array.getColor(R.styleable.NavigationTab_underLineColor, Color.BLACK);
        array.recycle();

        if (hasBalloon()) {
            // Only the intrinsic size is kept here; onDraw positions the balloon per tab by
            // reusing this width and height.
            balloonBounds = new Rect(0, 0, balloonDrawable.getIntrinsicWidth(), balloonDrawable.getIntrinsicHeight());
        }

        // The paint exists only when height is positive, and onDraw checks the same condition
        // before using it.
        if (underLineHeight > 0) {
            underLinePaint = new Paint();
            underLinePaint.setStrokeWidth(underLineHeight);
            underLinePaint.setAntiAlias(true);
            underLinePaint.setColor(underLineColor);
        }

        setOrientation(HORIZONTAL);
        // ViewGroups skip onDraw by default, so without this the underline and balloons would
        // never be drawn.
        setWillNotDraw(false);
    }

    private boolean hasBalloon() {
        return balloonDrawable != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        View current = getChildAt(currentIndex);
        int start, length, y;
        // No child exists at currentIndex before tabs are built or when the strip is empty.
        if (current == null) return;

        if (underLineHeight > 0) {
            if (underLineWidth > 0) {
                // Centres a fixed-width line in the tab, e.g. left 100, tab width 200 and line
                // width 80 give a line from 160 to 240.
                start = current.getLeft() + (current.getWidth() - underLineWidth) / 2;
                length = underLineWidth;
            } else {
                start = current.getLeft();
                length = current.getWidth();
            }

            // The stroke is centred on y, so lifting it by half its height keeps it inside the
            // bottom edge: view height 48 and stroke 4 give y 46, covering 44 to 48.
            y = this.getHeight() - underLineHeight / 2;

            canvas.drawLine(start, y, start + length, y, underLinePaint);
        }

        if (hasBalloon()) {
            // Assumes equal tab widths from the weight-1 layout; each balloon's right edge sits a
            // fifth of that width inside the tab, e.g. width 500 with 5 tabs insets it by 20, and
            // its top sits half a balloon height below the tab top.
            int currentWidth = this.getWidth() / this.getChildCount();
            for (int i = 0; i < balloonVisible.length; i++) {
                if (balloonVisible[i]) {
                    View child = getChildAt(i);
                    int left, top, right, bottom;

                    right = child.getRight() - (currentWidth / 5);
                    left = right - balloonBounds.width();
                    top = child.getTop() + balloonBounds.height() / 2;
                    bottom = top + balloonBounds.height();

                    balloonDrawable.setBounds(left, top, right, bottom);
                    balloonDrawable.draw(canvas);
                }
            }
        }
    }

    public void showBalloon(int index) {
        // The selected tab never gets a balloon; index must be within the built tab count.
        if (index != currentIndex) {
            balloonVisible[index] = true;
            invalidate();
        }
    }

    public void hideBalloon(int index) {
        balloonVisible[index] = false;
        invalidate();
    }

    private void addTab(int index, int image) {
        FrameLayout container = new FrameLayout(getContext());
        // Zero width with weight 1 splits the row equally, which the balloon spacing in onDraw
        // relies on.
        container.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        container.setOnClickListener(new TabClick(index));

        TextView view = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        // As the background of a wrap_content view, the image sets the view's size; the
        // container's selected state from updateSelection passes down to it, so a state-list
        // drawable can show the selection.
        view.setBackgroundResource(image);

        container.addView(view);
        addView(container);
    }

    private void updateSelection(int index) {
        currentIndex = index;

        int count = getChildCount();
        View view;
        for (int i = 0; i < count; i++) {
            view = getChildAt(i);
            if (i == index) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
        // Clears the balloon of the tab just selected.
        if (hideBalloonOnSelect) hideBalloon(currentIndex);
    }

    public void bindViewPager(ViewPager pager) {
        // Rebinding the same pager does nothing; the old pager loses this listener first so its
        // page changes stop arriving.
        if (viewPager != pager) {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            if (viewPager != null) viewPager.removeOnPageChangeListener(this);
            viewPager = pager;
            viewPager.addOnPageChangeListener(this);
            if (adapter instanceof TabSource) {
                bindTabSource((TabSource) adapter);
            } else throw new IllegalStateException("Adapter must implents TabSource");
        }
    }

    public void bindTabSource(TabSource source) {
        // Keeps the current index across the rebuild.
        bindTabSource(source, this.currentIndex);
    }

    public void bindTabSource(TabSource source, int index) {
        if (source != null) {
            // Set before rebuilding so notifyDataSetChanged can clamp it to the new tab count.
            this.currentIndex = index;
            bindData(source.getTabDrawables());
        }
    }

    public void setTabListener(TabListener listener) {
        this.tabListener = listener;
    }

    public void bindData(int[] drawables) {
        this.tabDrawables = drawables;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Runs even when no drawables are bound, which leaves an empty strip.
        this.removeAllViews();
        if (tabDrawables != null) {
            int count = tabDrawables.length;
            this.balloonVisible = new boolean[count];

            for (int i = 0; i < count; i++) {
                addTab(i, tabDrawables[i]);
            }

            // Clamps a stale index, e.g. index 5 with 3 tabs becomes 2, and with 0 tabs becomes 0.
            if (currentIndex >= count) currentIndex = Math.max(count - 1, 0);
            // Every rebuild with tabs goes through setCurrentItem, so it also moves the pager and
            // notifies the listener.
            if (count > 0) setCurrentItem(currentIndex);

            this.requestLayout();
            invalidate();
        }
    }

    public void setCurrentItem(int index) {
        currentIndex = index;
        // The pager may call back into onPageSelected, which repeats the selection update.
        if (viewPager != null) this.viewPager.setCurrentItem(currentIndex);
        updateSelection(currentIndex);
        if (tabListener != null) tabListener.onTabChanged(index);
    }

    public int getCurrentItem() {
        return currentIndex;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Swipes update the strip but do not notify tabListener; only setCurrentItem and clicks
        // do.
        updateSelection(i);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // Redraws once the pager settles so the underline matches the final page.
            case ViewPager.SCROLL_STATE_IDLE:
                invalidate();
        }
    }

    /**
     * Holds the index given at creation; tabs are recreated on every rebuild, so indexes stay in
     * step with the array.
     */
    public class TabClick implements OnClickListener {
        private int tabIndex;

        public TabClick(int index) {
            this.tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            setCurrentItem(tabIndex);
        }
    }
}

package com.garbetix.vision.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A stack of cards from a BaseCardAdapter: up to getVisibleCardCount cards, each deeper one a
 * little smaller and lower. The top card follows a horizontal drag; let go past a third of the
 * width it flies out to that side, is reported to onCardVanish, and the next card shows. A tap on
 * the top card is reported to onItemClick.
 */
public class SwipeCardsView extends FrameLayout {

    public enum SlideType {
        LEFT, RIGHT
    }

    public interface CardsSlideListener {
        void onShow(int index);

        void onCardVanish(int index, SlideType type);

        void onItemClick(View cardView, int index);
    }

    private BaseCardAdapter adapter;
    private CardsSlideListener listener;
    /**
     * Adapter position of the top card.
     */
    private int showingIndex = 0;
    private View topCard;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean flying;
    private final int touchSlop;

    public SwipeCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCardsSlideListener(CardsSlideListener listener) {
        this.listener = listener;
    }

    public void setAdapter(BaseCardAdapter adapter) {
        this.adapter = adapter;
        notifyDatasetChanged(0);
    }

    /**
     * Rebuilds the stack with the card at index on top and reports it to onShow.
     */
    public void notifyDatasetChanged(int index) {
        showingIndex = index;
        flying = false;
        removeAllViews();
        topCard = null;
        if (adapter == null) return;
        int count = Math.min(adapter.getVisibleCardCount(), adapter.getCount() - index);
        float step = getResources().getDisplayMetrics().density * 8;
        for (int i = 0; i < count; i++) {
            View card = LayoutInflater.from(getContext()).inflate(adapter.getCardLayoutId(), this, false);
            adapter.onBindData(index + i, card);
            card.setScaleX(1f - 0.05f * i);
            card.setScaleY(1f - 0.05f * i);
            card.setTranslationY(step * i);
            // Deeper cards go below the ones already added.
            addView(card, 0);
            if (i == 0) topCard = card;
        }
        if (topCard != null && listener != null) listener.onShow(index);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topCard == null || flying) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topCard == null || flying) return false;
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(dx) > touchSlop) dragging = true;
                if (dragging) {
                    topCard.setTranslationX(dx);
                    topCard.setRotation(15f * dx / Math.max(getWidth(), 1));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (listener != null) listener.onItemClick(topCard, showingIndex);
                } else if (Math.abs(dx) > getWidth() / 3f) {
                    flyOut(dx > 0 ? SlideType.RIGHT : SlideType.LEFT);
                } else {
                    topCard.animate().translationX(0).rotation(0).setDuration(200).start();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                topCard.animate().translationX(0).rotation(0).setDuration(200).start();
                dragging = false;
                return true;
        }
        return true;
    }

    private void flyOut(final SlideType type) {
        flying = true;
        final int index = showingIndex;
        float target = (type == SlideType.RIGHT ? 1.5f : -1.5f) * getWidth();
        topCard.animate().translationX(target).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onCardVanish(index, type);
                // The listener may already have rebuilt the stack (a new page); otherwise show the next card.
                if (showingIndex == index && flying) notifyDatasetChanged(index + 1);
            }
        }).start();
    }
}

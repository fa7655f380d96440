/*
 * Turns the children of a ViewGroup into a pop-out menu. One child acts as the toggle button, and
 * every other child is hidden at construction. On expand, those children grow out of the toggle
 * button's position to their own places, and on collapse they shrink back into it. Item places are
 * read once, on the first toggle, and reused for every later expand. A click on the toggle button,
 * or on any item after setup, flips the state; an item click also passes that item's int to the
 * Listener.
 */
package com.garbetix.vision.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.garbetix.vision.util.AnimatorUtil;
import com.garbetix.vision.util.SimpleAnimatorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画展开Menu<br/>
 * 1. 第一个menu item 不动<br/>
 * 2. 其他menu item 从第一个item下面展开<br/>
 */
public class AnimateExpandMenu {

    /**
     * Child at toggleButtonIndex; its position is the start point of every expand and the end
     * point of every collapse.
     */
    private View toggleButton = null;

    private final View[] menuItems;

    /**
     * Flipped at the end of toggle(), after the animations have started; collapse end callbacks
     * read it later to decide whether to hide the item.
     */
    private boolean expanded = false;

    private PointF[] originalPositions = null;

    private Listener listener = null;

    private int[] itemData = null;

    public AnimateExpandMenu(ViewGroup viewGroup){
        this(viewGroup, 0);
    }

    public AnimateExpandMenu(ViewGroup viewGroup,int toggleButtonIndex){
        // One slot fewer than the children, because the toggle button is kept apart.
        menuItems = new View[viewGroup.getChildCount() - 1];

        for(int i = 0 ; i < viewGroup.getChildCount(); ++i){
            View view = viewGroup.getChildAt(i);
            if(i == toggleButtonIndex){
                toggleButton = view;
                toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle();
                    }
                });
            }else{
                // Children after the toggle button shift down one slot. With toggleButtonIndex 1
                // and four children, menuItems holds children 0, 2 and 3 at indices 0, 1 and 2.
                int index = i > toggleButtonIndex? i - 1 : i;
                menuItems[index] = view;
                shrinkItem(view);
            }
        }
    }

    /**
     * Hides an item almost at once (10 ms) by fading and scaling it to 0, then sets it GONE so it
     * takes no space or clicks until expandItem shows it again.
     */
    void shrinkItem(final View view){
        List<Animator> animators = new ArrayList<>(3);
        animators.add(ObjectAnimator.ofFloat(view, "alpha", 0f));
        animators.add(ObjectAnimator.ofFloat(view, "scaleX", 0f));
        animators.add(ObjectAnimator.ofFloat(view, "scaleY", 0f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(10);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * Collapse animations start from each item's current values, while expand animations always
     * restart from the toggle button's position.
     */
    void toggle(){
        saveOriginalPositions();
        if(!expanded){
            for (int i = 0; i < menuItems.length; i++){
                expandItem(menuItems[i], originalPositions[i]);
            }
        }else{
            for(View view : menuItems){
                collapseItem(view);
            }
        }
        expanded = !expanded;
    }

    /**
     * Runs only while originalPositions is null, so the places kept are those the items report at
     * the first toggle; later layout changes are not picked up.
     */
    void saveOriginalPositions(){
        if(originalPositions == null){
            originalPositions = new PointF[menuItems.length];
            for (int i = 0; i < menuItems.length;i++){
                View view = menuItems[i];
                originalPositions[i] = new PointF(view.getX(), view.getY());
            }
        }
    }

    /**
     * Moves x and y from the toggle button to targetPoint while alpha and scale go from 0 to 1
     * over 300 ms; the view is made visible first so the animation is drawn.
     */
    void expandItem(final View view, PointF targetPoint){
        float fromX = toggleButton.getX();
        float fromY = toggleButton.getY();

        List<Animator> animators = new ArrayList<>(5);
        animators.add(ObjectAnimator.ofFloat(view, "x", fromX, targetPoint.x));
        animators.add(ObjectAnimator.ofFloat(view, "y", fromY, targetPoint.y));
        animators.add(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        animators.add(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f));
        animators.add(ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());

        AnimatorUtil.setViewVisible(view);
        animatorSet.start();
    }

    void collapseItem(final View view){
        List<Animator> animators = new ArrayList<>(5);
        animators.add(ObjectAnimator.ofFloat(view, "x", toggleButton.getX()));
        animators.add(ObjectAnimator.ofFloat(view, "y", toggleButton.getY()));
        animators.add(ObjectAnimator.ofFloat(view, "alpha", 0f));
        animators.add(ObjectAnimator.ofFloat(view, "scaleX", 0f));
        animators.add(ObjectAnimator.ofFloat(view, "scaleY", 0f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                // By now toggle() has set expanded to false, unless another toggle re-expanded the
                // menu within the 300 ms, in which case the item stays visible.
                if(!expanded){
                    view.setVisibility(View.GONE);
                }
            }
        });
        animatorSet.start();
    }

    public interface Listener{
        public void onMenuClick(int data);
    }

    /**
     * Binds data[i] to the i-th non-toggle child. A length mismatch throws
     * IllegalArgumentException, but listener and data are already stored by then.
     */
    public void setup(int[] data, Listener listener){
        this.listener = listener;
        this.itemData = data;

        if(this.itemData.length != menuItems.length){
            throw new IllegalArgumentException("The data size must be equal the menu size");
        }

        for (int i = 0; i < menuItems.length; i++){
            View view = menuItems[i];
            int value = this.itemData[i];
            view.setOnClickListener(new Clicker(value));
        }
    }

    class Clicker implements View.OnClickListener{
        private int value;

        public Clicker(int value){
            this.value = value;
        }

        @Override
        public void onClick(View v) {
            // Toggles before reporting, so picking from an open menu also closes it; listener is
            // read at click time and may be null.
            toggle();
            if(listener != null){
                listener.onMenuClick(value);
            }
        }
    }
}

/*
 * Makes a view pager switch to a page when the user taps it rather than swipes, so side pages
 * shown next to the current one can be picked by touch. dispatchTouchEvent saves where the finger
 * went down; when it lifts within a small distance, findTappedChild checks the screen point
 * against each child's rectangle. The matching child's tag gives the page position. Every event
 * still goes on to the normal pager handling.
 */
package com.garbetix.vision.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view pager that switches to a page when that page is tapped, so that
 * neighbouring pages shown beside the current one can be selected by a tap.
 */
public class ClipViewPager extends ViewPager {

	public static interface On {
	}

	/**
	 * Largest movement in pixels, on each axis between down and up, that still counts as a tap.
	 */
	private static final float tapSlop = 10;

	/**
	 * Set on ACTION_DOWN and read on the following ACTION_UP; only the latest gesture is kept.
	 */
	private float downX;
	private float downY;

	public ClipViewPager(Context context) {
		super(context);
	}
	
	public ClipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if(ev.getAction() == MotionEvent.ACTION_UP) {
			float upX = ev.getX();
			float upY = ev.getY();
			
			// A move of more than tapSlop on either axis is a swipe, so page selection is skipped
			// and the pager handles it alone.
			if(Math.abs(upX - downX) > tapSlop || Math.abs(upY - downY) > tapSlop){
				//it was a swipe we are done with handling it
				return super.dispatchTouchEvent(ev);
			}
			View child = findTappedChild(ev);
			if (child != null) {
				// Each child's tag must hold its page position as an Integer; a missing or other
				// tag fails at this cast or unboxing.
				int position = (Integer)child.getTag();
				if(getCurrentItem()!=position){
					setCurrentItem(position);
				}
				return super.dispatchTouchEvent(ev);
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	
	/**
	 * Find the tapped child view, if any.
	 */
	private View findTappedChild(MotionEvent ev) {
		int childCount = getChildCount();
		final int currentPosition = getCurrentItem();
		View child;
		// Together with the 0.5 factor below, this moves the hit box of earlier pages left by
		// about a tenth of their width. For example, width 300 at screen left 0 gives a box from
		// -30 to 270.
		float offsetRatio = 0.19999999f;
		// With offset at zero, the current and later pages keep their real bounds.
		final float offset=0f;
		int[] location = new int[2];
		for (int i = 0; i < childCount; i++) {
			child = getChildAt(i);
			int position = (Integer)child.getTag();
			child.getLocationOnScreen(location);
			int top = location[1];
			int left = location[0];
			int right = location[0] + child.getWidth();
			int bottom = location[1] + child.getHeight();
			
			if( position<currentPosition ){
				right -= child.getWidth()*offsetRatio*0.5+child.getWidth()*Math.abs(offset)*0.5;
				left -= child.getWidth()*offsetRatio*0.5+child.getWidth()*Math.abs(offset)*0.5;
			}else if( position==currentPosition ){
				left += child.getWidth() * Math.abs(offset);
			}else if( position>currentPosition ){
				right -= child.getWidth()*Math.abs(offset)*0.5;
				left -= child.getWidth() * Math.abs(offset)*0.5;
			}
			
			// Raw coordinates are on the screen, matching getLocationOnScreen, so each child's
			// position inside the pager does not matter.
			float x = ev.getRawX();
			float y = ev.getRawY();
			if (x > left && x < right && y > top && y < bottom) {
				return child;
			}
		}
		
		return null;
	}

}

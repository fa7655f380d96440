/*
 * Binds the pager, its tab indicator and the search icon from the inflated view, wires a tap on
 * the icon to the fragment's search(), and clears the three fields on unbind.
 */
package com.garbetix.vision.frag;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;
import com.garbetix.vision.widget.myindicator.MyIndicator;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.img_search, "field 'img_search' and method 'search'");
    target.searchImage = finder.castView(view, R.id.img_search, "field 'img_search'");
    // The debouncing listener ignores rapid repeat taps, so a quick double tap opens the search
    // screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.search();
        }
      });
  }

  /**
   * The click listener stays attached to the view; only the fragment's references are cleared.
   */
  @Override public void unbind(T target) {
    target.indicator = null;
    target.pager = null;
    target.searchImage = null;
  }
}

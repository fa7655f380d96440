/*
 * Looks up the progress bar and the swipe-card view in the fragment's inflated layout and assigns
 * them to its fields; unbind clears those fields again.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.garbetix.vision.R;
import com.garbetix.vision.widget.SwipeCardsView;

public class HotListFragment$$ViewBinder<T extends com.garbetix.vision.frag.HotListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description if the id is absent, so the layout
    // must contain both views.
    view = finder.findRequiredView(source, R.id.progressbar, "field 'pBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'pBar'");
    view = finder.findRequiredView(source, R.id.swipeCardsView, "field 'swipeCardsView'");
    target.swipeCardsView = finder.castView(view, R.id.swipeCardsView, "field 'swipeCardsView'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.swipeCardsView = null;
  }
}

/*
 * Looks up CollectFrag's swipe-refresh layout, recycler view and empty-state text view by id and
 * assigns them to its fields on bind. On unbind it sets those three fields back to null.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class CollectFrag$$ViewBinder<T extends CollectFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView throws if the id is absent from the source, and the quoted string names
      // the field in that error. castView then checks the type before the assignment.
      view = (View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
      target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
      view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecycleView'");
      target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecycleView'");
      view = (View) finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
      target.tvNoData = (TextView) finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
  }

  @Override
  public void unbind(T target) {
      target.swipeRefreshLayout = null;
      target.recyclerView = null;
      target.tvNoData = null;
  }
}

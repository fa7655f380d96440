/*
 * Binds the three views of the video list fragment by id onto its fields, and clears them on
 * unbind. findRequiredView fails when an id is absent from the inflated layout, and castView casts
 * to each field's declared type; the quoted names only label such failures.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class OfficialVideoListFrag$$ViewBinder<T extends OfficialVideoListFrag> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.noDataView = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
  }

  /**
   * Nulls every bound field so the fragment holds no references into a destroyed view hierarchy.
   */
  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.noDataView = null;
  }
}

/*
 * Assigns MediaCenterFrag's three bound views from a source view, and clears them again. bind
 * looks up each id through the Finder, which fails with the quoted field name if a view is missing
 * or has the wrong type.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class MediaCenterFrag$$ViewBinder<T extends MediaCenterFrag> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.noDataText = finder.castView((View) finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'"), R.id.tv_no_data, "field 'tv_no_data'");
    target.refreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'"), R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // unbind nulls the same three fields bind assigned, so the fragment no longer holds the old
    // views.
    target.noDataText = null;
    target.refreshLayout = null;
    target.recyclerView = null;

  }
}

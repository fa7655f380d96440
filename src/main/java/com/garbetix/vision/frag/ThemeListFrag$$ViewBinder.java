/*
 * Wires ThemeListFrag's three layout views into its fields and clears them again. bind looks up
 * each id in the source view, fails with an error naming the field if a view is missing, and casts
 * it to the field's type. unbind nulls the same fields so the fragment holds no view references
 * afterwards.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class ThemeListFrag$$ViewBinder<T extends ThemeListFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.tv_no_data = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.tv_no_data = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}

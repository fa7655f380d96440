/*
 * Fills the two view fields of a HonorRollDialogFrag from the inflated layout by resource id, and
 * sets them back to null on unbind so the fragment holds no views once its layout is gone.
 */
package com.garbetix.vision.frag;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class HonorRollDialogFrag$$ViewBinder<T extends HonorRollDialogFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails when the id is missing from the layout, and the quoted text only
    // describes the field in that error.
    target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'"), R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}

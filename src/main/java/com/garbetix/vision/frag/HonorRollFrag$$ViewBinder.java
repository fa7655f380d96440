/*
 * Fills the swipe layout, user list and classify grid fields of a HonorRollFrag from the inflated
 * layout by resource id, and sets all three back to null on unbind so no view outlives the layout
 * it came from.
 */
package com.garbetix.vision.frag;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class HonorRollFrag$$ViewBinder<T extends HonorRollFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'"), R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    // As with the other two fields, a missing gridView_big_classify view makes binding fail, and
    // the quoted text only describes the field in that error.
    target.classifyGrid = finder.castView(finder.findRequiredView(source, R.id.gridView_big_classify, "field 'mGridView'"), R.id.gridView_big_classify, "field 'mGridView'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.classifyGrid = null;
  }
}

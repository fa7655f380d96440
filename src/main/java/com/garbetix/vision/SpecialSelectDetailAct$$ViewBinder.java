/*
 * Fills eight fields of a SpecialSelectDetailAct from its view tree and nulls them again in
 * unbind: the top layout, swipe-refresh layout, bottom scroll view, comment bar, no-data text,
 * title text, top-right button and root layout. No click handlers are bound here.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class SpecialSelectDetailAct$$ViewBinder<T extends SpecialSelectDetailAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
    // Each lookup uses findRequiredView, so a layout missing any of these ids makes bind throw and
    // names the field involved.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.bottomScrollview, "field 'bottomScrollView'");
    target.bottomScrollView = finder.castView(view, R.id.bottomScrollview, "field 'bottomScrollView'");
    view = finder.findRequiredView(source, R.id.specialselect_comment_bar, "field 'commentBar'");
    target.commentBar = finder.castView(view, R.id.specialselect_comment_bar, "field 'commentBar'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'noDataText'");
    target.noDataText = finder.castView(view, R.id.tv_no_data, "field 'noDataText'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.tv_title, "field 'titleText'");
    // topRightButton is only stored; this binder attaches no listener to it.
    view = finder.findRequiredView(source, R.id.iv_top_right, "field 'topRightButton'");
    target.topRightButton = finder.castView(view, R.id.iv_top_right, "field 'topRightButton'");
    // castView converts the found view to the field's declared type and uses the id and quoted
    // name to describe a mismatch.
    view = finder.findRequiredView(source, R.id.activity_special_select_detail, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.activity_special_select_detail, "field 'rootLayout'");
  }

  /**
   * Every field set in bind is cleared here, in the same order.
   */
  @Override public void unbind(T target) {
    target.topLayout = null;
    target.swipeRefreshLayout = null;
    target.bottomScrollView = null;
    target.commentBar = null;
    target.noDataText = null;
    target.titleText = null;
    target.topRightButton = null;
    target.rootLayout = null;
  }
}

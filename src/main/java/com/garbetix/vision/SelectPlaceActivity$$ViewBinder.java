/*
 * Binds a SelectPlaceActivity. It stores the search box, back and complete buttons, sort list,
 * dialog text, side bar and both foreign-destination layouts in the target's fields. Clicks on the
 * search box, the complete button and both foreign layouts go to the matching handler.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SelectPlaceActivity$$ViewBinder<T extends SelectPlaceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler, so searchEdit is the same view whose
    // tap calls onSearchClick.
    view = finder.findRequiredView(source, R.id.et_search, "field 'searchEdit' and method 'onSearchClick'");
    target.searchEdit = finder.castView(view, R.id.et_search, "field 'searchEdit'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSearchClick();
      }
    });
    // backButton is only stored; this binder attaches no click handler to it.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.btn_back, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'completeButton' and method 'onCompleteClick'");
    target.completeButton = finder.castView(view, R.id.btn_complete, "field 'completeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCompleteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.country_lvcountry, "field 'sortListView'");
    target.sortListView = finder.castView(view, R.id.country_lvcountry, "field 'sortListView'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialogText'");
    target.dialogText = finder.castView(view, R.id.dialog, "field 'dialogText'");
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sidrbar, "field 'sideBar'");
    // The top and bottom foreign layouts are separate views, each with its own handler, and both
    // are kept in fields as well.
    view = finder.findRequiredView(source, R.id.rel_destination_foreign_top, "field 'foreignTopLayout' and method 'onForeignTopClick'");
    target.foreignTopLayout = finder.castView(view, R.id.rel_destination_foreign_top, "field 'foreignTopLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onForeignTopClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rel_destination_foreign_bottom, "field 'foreignBottomLayout' and method 'onForeignBottomClick'");
    target.foreignBottomLayout = finder.castView(view, R.id.rel_destination_foreign_bottom, "field 'foreignBottomLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onForeignBottomClick();
      }
    });
  }

  /**
   * Nulls every field that bind set; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.searchEdit = null;
    target.backButton = null;
    target.completeButton = null;
    target.sortListView = null;
    target.dialogText = null;
    target.sideBar = null;
    target.foreignTopLayout = null;
    target.foreignBottomLayout = null;
  }
}

/*
 * Connects UserFolderHolder to a row view. It stores the photo, count, name and menu views in the
 * holder's fields, and routes clicks on btn_menu to onMenu and on lay_item to onItemClick through
 * debouncing listeners. The lay_item view only gets a listener and is not stored. unbind clears
 * just the four fields and leaves the click listeners on the views.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class UserFolderHolder$$ViewBinder<T extends UserFolderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.countText = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.nameText = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.btn_menu, "field 'btn_menu' and method 'onMenu'");
    // Stored without a cast, because the field is declared as a plain View.
    target.menuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.lay_item, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onItemClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.photo = null;
    target.countText = null;
    target.nameText = null;
    target.menuButton = null;
  }
}

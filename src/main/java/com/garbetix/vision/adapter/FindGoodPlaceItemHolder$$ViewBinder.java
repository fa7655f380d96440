/*
 * Wires a FindGoodPlaceItemHolder to its row views. It finds five required views and stores them
 * in the holder's photo, address, content, menuButton and tag fields. It also attaches click
 * listeners: the menu button calls handleMenuClick, and the row layout calls handleItemClick.
 * unbind nulls the five fields but leaves both click listeners attached to their views.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class FindGoodPlaceItemHolder$$ViewBinder<T extends FindGoodPlaceItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_find_good_place, "field 'iv_photo'");
    target.photo = finder.castView(view, R.id.img_find_good_place, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.tx_find_good_place_address, "field 'tv_address'");
    target.address = finder.castView(view, R.id.tx_find_good_place_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tx_find_good_place_content, "field 'tv_name'");
    target.content = finder.castView(view, R.id.tx_find_good_place_content, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.btn_menu, "field 'btn_menu' and method 'onMenuClick'");
    target.menuButton = finder.castView(view, R.id.btn_menu, "field 'btn_menu'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before its posted reset
    // runs, so a quick double tap gives one handleMenuClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleMenuClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_biaoqian, "field 'tv_biaoqian'");
    target.tag = finder.castView(view, R.id.tv_biaoqian, "field 'tv_biaoqian'");
    // The row layout is looked up only to attach the item click; it is never stored in a field.
    view = finder.findRequiredView(source, R.id.find_good_place_layout, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleItemClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.photo = null;
    target.address = null;
    target.content = null;
    target.menuButton = null;
    target.tag = null;
  }
}

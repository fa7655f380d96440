/*
 * Connects CollectDestinationViewHolder's seven view fields to views in an inflated row. bind
 * looks up each id as a required view, casts it to the field's type and stores it, and unbind sets
 * the same fields back to null.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class UserCollectAdapter$CollectDestinationViewHolder$$ViewBinder<T extends UserCollectAdapter.CollectDestinationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted descriptions use names such as 'img_intro' rather than the holder's field names.
    // They only label the error for a missing or wrongly typed view and do not change which field
    // is assigned.
    view = finder.findRequiredView(source, R.id.search_destination_item_img, "field 'img_intro'");
    target.image = finder.castView(view, R.id.search_destination_item_img, "field 'img_intro'");
    view = finder.findRequiredView(source, R.id.search_destination_item_seeNum, "field 'tv_seeNum'");
    target.seeCountText = finder.castView(view, R.id.search_destination_item_seeNum, "field 'tv_seeNum'");
    view = finder.findRequiredView(source, R.id.search_destination_item_name, "field 'tv_name'");
    target.nameText = finder.castView(view, R.id.search_destination_item_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.search_destination_item_intro, "field 'tv_intro'");
    target.introText = finder.castView(view, R.id.search_destination_item_intro, "field 'tv_intro'");
    view = finder.findRequiredView(source, R.id.search_destination_item_label, "field 'tv_label'");
    target.labelText = finder.castView(view, R.id.search_destination_item_label, "field 'tv_label'");
    view = finder.findRequiredView(source, R.id.search_destination_item_menu, "field 'img_delete'");
    target.menuButton = finder.castView(view, R.id.search_destination_item_menu, "field 'img_delete'");
    // The row's root layout is bound as well, which gives the holder the whole row as a click
    // target.
    view = finder.findRequiredView(source, R.id.search_destination_item, "field 'destination_wrapLayout'");
    target.wrapLayout = finder.castView(view, R.id.search_destination_item, "field 'destination_wrapLayout'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.seeCountText = null;
    target.nameText = null;
    target.introText = null;
    target.labelText = null;
    target.menuButton = null;
    target.wrapLayout = null;
  }
}

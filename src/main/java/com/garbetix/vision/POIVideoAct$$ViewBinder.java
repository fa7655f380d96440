/*
 * Wires the views of a POIVideoAct layout into its fields and hooks both the arrow button and the
 * photo to toggleMap. bind looks up each id as a required view. Plain View fields are assigned
 * directly, while the name, description and map views are cast to their field types. unbind nulls
 * the same nine fields so the activity stops holding the views.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class POIVideoAct$$ViewBinder<T extends POIVideoAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_map, "field 'lay_map'");
    target.mapLayout = view;
    view = finder.findRequiredView(source, R.id.lay_main_container, "field 'main_container'");
    target.mainContainer = view;
    // The arrow is both kept in a field and given a listener, because toggleMap reads and sets its
    // selected state.
    view = finder.findRequiredView(source, R.id.btn_arrow, "field 'btn_arrow' and method 'toggleMap'");
    target.arrowButton = view;
    // The debouncing listener filters out rapid repeated taps, so a double tap does not start two
    // toggle animations at once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toggleMap();
        }
      });
    // The photo calls the same method as the arrow, so tapping either one expands or collapses the
    // map.
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'toggleMap'");
    target.photoView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toggleMap();
        }
      });
    view = finder.findRequiredView(source, R.id.lay_address, "field 'lay_address'");
    target.addressLayout = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    // castView converts the found view to the field's TextView type. The quoted description only
    // serves to name the field in the error thrown when the view is missing or of the wrong type.
    target.nameText = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.descText = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.lay_list, "field 'lay_list'");
    target.listLayout = view;
  }

  @Override public void unbind(T target) {
    target.mapLayout = null;
    target.mainContainer = null;
    target.arrowButton = null;
    target.photoView = null;
    target.addressLayout = null;
    target.nameText = null;
    target.descText = null;
    target.mapView = null;
    target.listLayout = null;
  }
}

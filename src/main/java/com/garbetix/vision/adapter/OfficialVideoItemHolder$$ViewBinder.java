/*
 * Connects OfficialVideoItemHolder to its row layout. bind finds five required views by id, stores
 * each in the matching holder field, and sends taps on the whole item layout to onItemClick
 * through a debouncing listener. unbind clears the same five fields.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class OfficialVideoItemHolder$$ViewBinder<T extends OfficialVideoItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // lay_item both fills itemLayout and receives the click listener, so a tap anywhere on that
    // layout reaches the holder.
    view = finder.findRequiredView(source, R.id.lay_item, "field 'lay_item' and method 'onItemClick'");
    target.itemLayout = finder.castView(view, R.id.lay_item, "field 'lay_item'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.photoView = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'");
    target.durationView = finder.castView(view, R.id.tv_duration, "field 'tv_duration'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.nameView = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.countView = finder.castView(view, R.id.tv_count, "field 'tv_count'");
  }

  /**
   * Only the fields are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.itemLayout = null;
    target.photoView = null;
    target.durationView = null;
    target.nameView = null;
    target.countView = null;
  }
}

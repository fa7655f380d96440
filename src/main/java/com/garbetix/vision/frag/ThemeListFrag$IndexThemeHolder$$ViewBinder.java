/*
 * Binds the views of one theme row to an IndexThemeHolder and attaches its click handler. bind
 * resolves the container, the image and the nested list by id, failing with the named field if any
 * is absent. unbind nulls those three fields.
 */
package com.garbetix.vision.frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class ThemeListFrag$IndexThemeHolder$$ViewBinder<T extends ThemeListFrag.IndexThemeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frame_theme_index_layout, "field 'frame_theme_index_layout'");
    target.frame_theme_index_layout = finder.castView(view, R.id.frame_theme_index_layout, "field 'frame_theme_index_layout'");
    view = finder.findRequiredView(source, R.id.img_index_theme_more, "field 'img_index_theme_more' and method 'onItemClick'");
    target.img_index_theme_more = finder.castView(view, R.id.img_index_theme_more, "field 'img_index_theme_more'");
    // Clicks on the image go through a debouncing listener, so a rapid second tap is dropped
    // before onItemClick runs. The anonymous listener keeps a reference to the holder it calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerview_theme_index, "field 'recyclerview_theme_index'");
    target.recyclerview_theme_index = finder.castView(view, R.id.recyclerview_theme_index, "field 'recyclerview_theme_index'");
  }

  @Override public void unbind(T target) {
    target.frame_theme_index_layout = null;
    target.img_index_theme_more = null;
    target.recyclerview_theme_index = null;
  }
}

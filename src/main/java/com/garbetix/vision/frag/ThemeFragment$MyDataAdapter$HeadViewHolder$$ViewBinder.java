/*
 * Wires the header row of ThemeFragment's adapter; bind fills four view fields from the header
 * view and sets a click listener on the back button that calls the holder's onBack. The back
 * button is looked up as required even though no field keeps it.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class ThemeFragment$MyDataAdapter$HeadViewHolder$$ViewBinder<T extends ThemeFragment.MyDataAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lin_theme_layout, "field 'themeLayout'");
    target.themeLayout = finder.castView(view, R.id.lin_theme_layout, "field 'themeLayout'");
    view = finder.findRequiredView(source, R.id.img_theme_pic, "field 'themePic'");
    target.themePic = finder.castView(view, R.id.img_theme_pic, "field 'themePic'");
    view = finder.findRequiredView(source, R.id.tv_theme_title, "field 'themeTitleText'");
    target.themeTitleText = finder.castView(view, R.id.tv_theme_title, "field 'themeTitleText'");
    view = finder.findRequiredView(source, R.id.tv_theme_content, "field 'themeContentText'");
    target.themeContentText = finder.castView(view, R.id.tv_theme_content, "field 'themeContentText'");
    view = finder.findRequiredView(source, R.id.imgbtn_theme_back, "method 'onBack'");
    // The debouncing listener collapses quick repeated taps, so a burst of taps leads to one
    // onBack call rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBack();
      }
    });
  }

  /**
   * Only the four fields are cleared here; the back button keeps the listener set in bind.
   */
  @Override public void unbind(T target) {
    target.themeLayout = null;
    target.themePic = null;
    target.themeTitleText = null;
    target.themeContentText = null;
  }
}

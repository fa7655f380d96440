/*
 * Binds the three views of an honor-roll item to its ItemHolder. Each view is found by id as a
 * required view, cast, and stored in the layout, image and text fields. unbind nulls all three
 * fields.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class HonorRollAdapter$ItemHolder$$ViewBinder<T extends HonorRollAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A layout missing any of the three ids makes findRequiredView throw during binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lin_layout, "field 'lin_layout'");
    target.layout = finder.castView(view, R.id.lin_layout, "field 'lin_layout'");
    view = finder.findRequiredView(source, R.id.image_honor_roll, "field 'mImageHonorRoll'");
    target.image = finder.castView(view, R.id.image_honor_roll, "field 'mImageHonorRoll'");
    view = finder.findRequiredView(source, R.id.text_honor_roll, "field 'mTextHonorRoll'");
    target.text = finder.castView(view, R.id.text_honor_roll, "field 'mTextHonorRoll'");
  }

  @Override public void unbind(T target) {
    target.layout = null;
    target.image = null;
    target.text = null;
  }
}

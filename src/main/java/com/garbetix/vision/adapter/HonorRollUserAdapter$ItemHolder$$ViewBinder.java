/*
 * Binds the required big and small image views of a user honor-roll item to ItemHolder fields,
 * failing if either id is missing.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class HonorRollUserAdapter$ItemHolder$$ViewBinder<T extends HonorRollUserAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_big, "field 'img_big'");
    target.bigImage = finder.castView(view, R.id.img_big, "field 'img_big'");
    view = finder.findRequiredView(source, R.id.img_small, "field 'img_small'");
    target.smallImage = finder.castView(view, R.id.img_small, "field 'img_small'");
  }

  /**
   * Clears both references; the views themselves are untouched.
   */
  @Override public void unbind(T target) {
    target.bigImage = null;
    target.smallImage = null;
  }
}

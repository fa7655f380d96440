/*
 * Connects TalkAdapter.TalkViewHolder's four view fields to views in an inflated row. bind looks
 * up each id as a required view, casts it to the field's type and stores it, and unbind sets the
 * same fields back to null, so bind must run before the holder touches its views.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class TalkAdapter$TalkViewHolder$$ViewBinder<T extends TalkAdapter.TalkViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup carries a description naming its field, so a missing or wrongly typed view is
   * reported against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.image = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'");
    target.info = finder.castView(view, R.id.tv_info, "field 'tv_info'");
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'iv_cancel'");
    target.iv_cancel = finder.castView(view, R.id.iv_cancel, "field 'iv_cancel'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.info = null;
    target.iv_cancel = null;
  }
}

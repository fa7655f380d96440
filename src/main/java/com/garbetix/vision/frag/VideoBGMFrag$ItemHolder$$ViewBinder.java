/*
 * Fills the nine view fields of one VideoBGMFrag row holder by looking up each id inside the row's
 * inflated view and casting the result to the field's type. unbind sets all nine back to null.
 * ItemHolder's constructor triggers this through ButterKnife.bind, so every id looked up here must
 * exist in the row layout, or the required lookup fails.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class VideoBGMFrag$ItemHolder$$ViewBinder<T extends com.garbetix.vision.frag.VideoBGMFrag.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.nameView = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.iv_indicator, "field 'iv_indicator'");
    target.indicatorView = finder.castView(view, R.id.iv_indicator, "field 'iv_indicator'");
    view = finder.findRequiredView(source, R.id.iv_anim, "field 'iv_anim'");
    target.animView = finder.castView(view, R.id.iv_anim, "field 'iv_anim'");
    // The lookup runs inside the row view, so R.id.progressbar resolves to the row's own spinner
    // and not the fragment-level one that shares the id.
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.itemProgressBar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'");
    target.durationView = finder.castView(view, R.id.tv_duration, "field 'tv_duration'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tv_tag'");
    target.tagView = finder.castView(view, R.id.tv_tag, "field 'tv_tag'");
    view = finder.findRequiredView(source, R.id.lay_item, "field 'lay_item'");
    target.itemLayout = finder.castView(view, R.id.lay_item, "field 'lay_item'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'll_title'");
    target.titleLayout = finder.castView(view, R.id.ll_title, "field 'll_title'");
    view = finder.findRequiredView(source, R.id.fl_indicator, "field 'fl_indicator'");
    target.indicatorLayout = finder.castView(view, R.id.fl_indicator, "field 'fl_indicator'");
  }

  /**
   * Nulling releases the holder's hold on its row views.
   */
  @Override public void unbind(T target) {
    target.nameView = null;
    target.indicatorView = null;
    target.animView = null;
    target.itemProgressBar = null;
    target.durationView = null;
    target.tagView = null;
    target.itemLayout = null;
    target.titleLayout = null;
    target.indicatorLayout = null;
  }
}

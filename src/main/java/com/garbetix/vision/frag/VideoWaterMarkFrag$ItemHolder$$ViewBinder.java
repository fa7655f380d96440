/*
 * Generated Butter Knife binder for one watermark grid cell: bind finds the required iv_mark image
 * and stores it in the holder's markImage, and unbind sets that field back to null.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

// Generated code from Butter Knife. Do not modify!
public class VideoWaterMarkFrag$ItemHolder$$ViewBinder<T extends com.garbetix.vision.frag.VideoWaterMarkFrag.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_mark, "field 'iv_mark'");
    target.markImage = finder.castView(view, R.id.iv_mark, "field 'iv_mark'");
  }

  @Override public void unbind(T target) {
    target.markImage = null;
  }
}

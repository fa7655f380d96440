/*
 * Looks up the filter container by id in a VideoFilterFrag's layout, casts it and stores it in
 * itemLayout, and unbind clears that field. The lookup is a required one, so the layout must
 * contain R.id.ll_item.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class VideoFilterFrag$$ViewBinder<T extends com.garbetix.vision.frag.VideoFilterFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_item, "field 'll_item'");
    target.itemLayout = finder.castView(view, R.id.ll_item, "field 'll_item'");
  }

  @Override public void unbind(T target) {
    target.itemLayout = null;
  }
}

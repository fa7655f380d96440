/*
 * Fills and clears the single recyclerView field of MediaCenterAdapter's HeadViewHolder from the
 * header view passed to ButterKnife.bind.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class MediaCenterAdapter$HeadViewHolder$$ViewBinder<T extends MediaCenterAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This throws if the header view has no activity_media_center view, or if that view is not a
    // RecyclerView.
    view = finder.findRequiredView(source, R.id.activity_media_center, "field 'mLayItem'");
    target.recyclerView = finder.castView(view, R.id.activity_media_center, "field 'mLayItem'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}

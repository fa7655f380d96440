/*
 * Binds HeadViewHolder's headLayout to the view with id activity_media_center inside the header
 * view, failing with the quoted field name if it is absent or is not a RelativeLayout. unbind sets
 * the field back to null.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class MediaCenterFrag$MediaCenterAdapter$HeadViewHolder$$ViewBinder<T extends MediaCenterFrag.MediaCenterAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.headLayout = finder.castView((View) finder.findRequiredView(source, R.id.activity_media_center, "field 'mLayItem'"), R.id.activity_media_center, "field 'mLayItem'");
  }

  @Override
  public void unbind(T target) {
    target.headLayout = null;

  }
}

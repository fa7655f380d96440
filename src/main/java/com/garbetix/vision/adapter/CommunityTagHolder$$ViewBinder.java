/*
 * Wires a CommunityTagHolder to its item view: it looks up the photo, name and shadow views by id,
 * casts them into the holder's fields, and routes taps on the shadow view through a debounced
 * listener to onTagClicked. unbind clears the three fields so the holder no longer references
 * those views.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class CommunityTagHolder$$ViewBinder<T extends CommunityTagHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_shadow, "field 'tv_shadow' and method 'onItemClick'");
    target.shadow = finder.castView(view, R.id.tv_shadow, "field 'tv_shadow'");
    // Only the shadow view gets a click listener, so taps on the photo or name are not handled
    // here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTagClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.photo = null;
    target.name = null;
    target.shadow = null;
  }
}

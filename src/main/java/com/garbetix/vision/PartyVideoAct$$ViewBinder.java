/*
 * Binds the title text, photo and join button of a PartyVideoAct. The photo and the join button
 * also get click listeners that call onPartyClick and joinParty. unbind nulls the three fields.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PartyVideoAct$$ViewBinder<T extends PartyVideoAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.titleText = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'onPartyClick'");
    // The photo is cast to its ImageView field type, and the plain found view still receives the
    // click listener.
    target.photoView = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPartyClick();
        }
      });
    // The join button is kept as a field so the activity can hide it once the party data arrives.
    view = finder.findRequiredView(source, R.id.btn_join_party, "field 'btn_join_party' and method 'joinParty'");
    target.joinButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.joinParty();
        }
      });
  }

  @Override public void unbind(T target) {
    target.titleText = null;
    target.photoView = null;
    target.joinButton = null;
  }
}

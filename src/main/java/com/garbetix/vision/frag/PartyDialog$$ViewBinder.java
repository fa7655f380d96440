/*
 * Binds the party dialog's photo view and its two click handlers by id: tapping the photo calls
 * viewDetail and the close button calls closeDialog. ButterKnife's DebouncingOnClickListener drops
 * rapid repeat clicks. Only photoView is a field, so unbind clears just that one; the close button
 * is looked up only to attach its listener.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class PartyDialog$$ViewBinder<T extends PartyDialog> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'viewDetail'");
    target.photoView = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.viewDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close, "method 'closeDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.closeDialog();
      }
    });
  }

  @Override public void unbind(T target) {
    target.photoView = null;
  }
}

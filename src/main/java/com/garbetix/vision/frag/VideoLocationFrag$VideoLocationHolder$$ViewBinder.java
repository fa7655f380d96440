/*
 * Generated Butter Knife binder for each row holder of the location list. It binds the name text,
 * binds the address text only when the row layout has one, and routes taps on lay_container to the
 * holder's onItemClick. unbind clears both text fields.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

// Generated code from Butter Knife. Do not modify!
public class VideoLocationFrag$VideoLocationHolder$$ViewBinder<T extends com.garbetix.vision.frag.VideoLocationFrag.VideoLocationHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.nameView = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // A layout without tv_address leaves addressView null instead of failing, which is why
    // setupView checks it before use.
    view = finder.findOptionalView(source, R.id.tv_address, null);
    target.addressView = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.lay_container, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onItemClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.nameView = null;
    target.addressView = null;
  }
}

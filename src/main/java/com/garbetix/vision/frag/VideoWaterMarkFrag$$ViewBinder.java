/*
 * Generated Butter Knife binder for VideoWaterMarkFrag. bind stores the required recycler_view and
 * rl_dialog views in the target and attaches a debouncing click listener to rl_dialog that calls
 * the target's onFocus, so taps on that layout end there. unbind clears both fields but leaves the
 * listener on the view.
 */
package com.garbetix.vision.frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

// Generated code from Butter Knife. Do not modify!
public class VideoWaterMarkFrag$$ViewBinder<T extends com.garbetix.vision.frag.VideoWaterMarkFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.rl_dialog, "field 'rl_dialog' and method 'onFocus'");
    target.dialogLayout = finder.castView(view, R.id.rl_dialog, "field 'rl_dialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onFocus();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.dialogLayout = null;
  }
}

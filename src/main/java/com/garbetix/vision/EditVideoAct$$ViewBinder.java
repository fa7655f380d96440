/*
 * Wires EditVideoAct to its layout. bind looks up each required view in source, stores the video
 * surface and the five speed labels in the target's fields, and attaches click listeners that
 * forward to the target. All five speed labels call the same onSpeedClick handler, which tells
 * them apart by view id. The back and next buttons call onBackPressed and onNext. unbind clears
 * only the six field references and leaves the listeners attached to the views.
 */
package com.garbetix.vision;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EditVideoAct$$ViewBinder<T extends com.garbetix.vision.EditVideoAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted field if the layout has no view
    // with this id, so every id bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.tv_slow_too, "field 'tv_slow_too' and method 'onChangeSpeed'");
    target.tvSlowToo = finder.castView(view, R.id.tv_slow_too, "field 'tv_slow_too'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onSpeedClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_slow, "field 'tv_slow' and method 'onChangeSpeed'");
    target.tvSlow = finder.castView(view, R.id.tv_slow, "field 'tv_slow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onSpeedClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_normal, "field 'tv_normal' and method 'onChangeSpeed'");
    target.tvNormal = finder.castView(view, R.id.tv_normal, "field 'tv_normal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onSpeedClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fast, "field 'tv_fast' and method 'onChangeSpeed'");
    target.tvFast = finder.castView(view, R.id.tv_fast, "field 'tv_fast'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onSpeedClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fast_too, "field 'tv_fast_too' and method 'onChangeSpeed'");
    target.tvFastToo = finder.castView(view, R.id.tv_fast_too, "field 'tv_fast_too'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onSpeedClick(v);
      }
    });
    // The back button has no field; it only routes clicks to onBackPressed, the same method the
    // system back key calls.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onBackPressed();
      }
    });
    // The next button starts compose through onNext.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onNext();
      }
    });
  }

  /**
   * Only the fields set in bind are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.videoView = null;
    target.tvSlowToo = null;
    target.tvSlow = null;
    target.tvNormal = null;
    target.tvFast = null;
    target.tvFastToo = null;
  }
}

/*
 * Connects the video detail screen's layout to its activity. bind looks up each required view by
 * id, casts it into the matching field, and attaches click handlers that call share and
 * fullScreen. unbind clears only the four view fields and leaves the click listeners on the views.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.widget.VideoController;

// Generated code from Butter Knife. Do not modify!
public class VideoDetailAct$$ViewBinder<T extends com.garbetix.vision.VideoDetailAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted label names the field or method in Butter Knife's failure message if the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.lay_video, "field 'lay_video'");
    target.layVideo = view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.video_controller, "field 'videoController'");
    target.videoController = finder.castView(view, R.id.video_controller, "field 'videoController'");
    view = finder.findRequiredView(source, R.id.btn_share, "method 'share'");
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so share is not started twice from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clicked
      ) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.fullscreen, "method 'fullScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clicked
      ) {
        target.fullScreen();
      }
    });
  }

  @Override public void unbind(T target) {
    // Nulling the fields stops the activity from holding the views after it is torn down; bind
    // must have run first.
    target.layVideo = null;
    target.videoView = null;
    target.progressBar = null;
    target.videoController = null;
  }
}

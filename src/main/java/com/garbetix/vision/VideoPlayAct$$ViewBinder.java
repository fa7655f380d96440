/*
 * Looks up each view that VideoPlayAct needs by id from the given source and stores it in the
 * matching field, casting where the field has a narrower type, then clears those same seven fields
 * on unbind. The Finder does both the lookup and the cast, and the quoted field name is what it
 * reports if a view cannot be bound.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.garbetix.vision.widget.VideoController;

public class VideoPlayAct$$ViewBinder<T extends VideoPlayAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout lacking any of these ids fails the bind instead of
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.lay_container, "field 'lay_container'");
    // The container and the volume layout are stored as plain View, so these two need no cast.
    target.container = view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.video_controller, "field 'videoController'");
    target.videoController = finder.castView(view, R.id.video_controller, "field 'videoController'");
    view = finder.findRequiredView(source, R.id.lay_volume, "field 'lay_volume'");
    target.volumeLayout = view;
    view = finder.findRequiredView(source, R.id.volume_bar, "field 'volumeBar'");
    target.volumeBar = finder.castView(view, R.id.volume_bar, "field 'volumeBar'");
  }

  /**
   * Nulls exactly the seven fields that bind set, so the target keeps no view references
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.container = null;
    target.videoView = null;
    target.progressBar = null;
    target.videoController = null;
    target.volumeLayout = null;
    target.volumeBar = null;
  }
}

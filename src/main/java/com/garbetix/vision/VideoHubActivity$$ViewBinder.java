/*
 * Connects VideoHubActivity's fields to views in its layout. bind finds each required view by id,
 * casts it into the matching field of the target, and sends clicks on the help button to
 * showHelpDialog through a debouncing listener. unbind clears those fields again. bind has to run
 * before the activity touches any of the four fields.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VideoHubActivity$$ViewBinder<T extends com.garbetix.vision.VideoHubActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked") // - View is the generic common ancestor of the possible declared types.
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and its message uses the description given
    // here.
    view = finder.findRequiredView(source, R.id.btn_videoHub, "field 'btn_get' and method 'onGet'");
    target.videoHubButton = finder.castView(view, R.id.btn_videoHub, "field 'btn_get'");
    // The debouncing listener drops rapid repeat taps, so a double tap opens the help dialog only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHelpDialog();
      }
    });
    target.videoHubList = finder.castView((View) finder.findRequiredView(source, R.id.lv_videoHub, "field 'lv_content'"), R.id.lv_videoHub, "field 'lv_content'");
    target.hintText = finder.castView((View) finder.findRequiredView(source, R.id.videohub_texthint, "field 'tv_hint'"), R.id.videohub_texthint, "field 'tv_hint'");
    target.refreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.videohub_swipeRefreshlayout, "field 'swipeRefreshLayout'"), R.id.videohub_swipeRefreshlayout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listener set during bind stays on the button
    // view.
    target.videoHubButton = null;
    target.videoHubList = null;
    target.hintText = null;
    target.refreshLayout = null;
  }
}

/*
 * Connects the views of a UserVideoDetailFrag layout to the fragment's fields and click handlers.
 * bind looks up each view by resource id through the ButterKnife Finder. findRequiredView throws
 * when the id is not found in the source, and castView converts the view to the field's declared
 * type. Each click listener is a DebouncingOnClickListener that drops rapid repeat clicks and
 * calls one method on the target. unbind clears the same fields once the fragment's view is torn
 * down.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;
import com.garbetix.vision.widget.ScalableVideoController;
import com.yqritc.scalablevideoview.ScalableVideoView;

public class UserVideoDetailFrag$$ViewBinder<T extends com.garbetix.vision.frag.UserVideoDetailFrag> implements ButterKnife.ViewBinder<T> {
  /**
   * The last string in each lookup is only the description used in the error message when that
   * view is missing. It has no effect on which field is set or which method is called.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup that also needs a listener, so each listener goes onto the
    // view that was just found.
    View view;
    target.fullscreenLayout = finder.findRequiredView(source, R.id.lay_fullscreen, "field 'lay_fullscreen'");
    // A tap on the animated video area goes to togglePlay, which pauses or resumes through
    // whichever controller is active.
    view = finder.findRequiredView(source, R.id.lay_video_anim, "field 'lay_video_anim' and method 'onVideoClick'");
    target.videoAnimLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override public void doClick(View p0) {
      target.togglePlay();
    }
    });
    // castView checks the found view against the field type, here the ScalableVideoView that both
    // controllers drive.
    target.videoView = finder.castView(finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'"), R.id.video_view, "field 'mVideoView'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'"), R.id.progressbar, "field 'mProgressBar'");
    // The address text is both stored in a field and clickable. The raw view gets the listener,
    // and the cast view goes into addressView.
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address' and method 'onAddressClick'");
    target.addressView = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override public void doClick(View p0) {
      target.openPoi();
    }
    });
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onHeadClick'");
    target.headView = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override public void doClick(View p0) {
      target.openUserHome();
    }
    });
    target.contentView = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
    target.commentCountView = finder.castView(finder.findRequiredView(source, R.id.tv_comment_count, "field 'tv_comment_count'"), R.id.tv_comment_count, "field 'tv_comment_count'");
    // The collect button is kept as a plain View, because the fragment only changes its background
    // and never uses a subtype.
    view = finder.findRequiredView(source, R.id.btn_collect, "field 'btn_collect' and method 'collect'");
    target.collectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override public void doClick(View p0) {
      target.toggleCollect();
    }
    });
    view = finder.findRequiredView(source, R.id.btn_like, "field 'btn_like' and method 'onLike'");
    target.likeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override public void doClick(View p0) {
      target.onLike();
    }
    });
    // Tapping the comment area shrinks the player so that the comment list can show below it.
    view = finder.findRequiredView(source, R.id.lay_comment, "field 'lay_comment' and method 'collapseScreen'");
    target.commentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override public void doClick(View p0) {
      target.collapseScreen();
    }
    });
    target.fullscreenController = finder.castView(finder.findRequiredView(source, R.id.fullscreen_controller, "field 'fullscreen_controller'"), R.id.fullscreen_controller, "field 'fullscreen_controller'");
    target.topControllerLayout = finder.findRequiredView(source, R.id.lay_top_controller, "field 'lay_top_controller'");
    target.bottomInfoLayout = finder.findRequiredView(source, R.id.lay_bottom_info, "field 'lay_bottom_info'");
    target.containerLayout = finder.findRequiredView(source, R.id.lay_container, "field 'lay_container'");
    target.videoController = finder.castView(finder.findRequiredView(source, R.id.video_controller, "field 'mVideoController'"), R.id.video_controller, "field 'mVideoController'");
    target.menuLayout = finder.castView(finder.findRequiredView(source, R.id.lay_menu, "field 'lay_menu'"), R.id.lay_menu, "field 'lay_menu'");
    // btn_share and fullscreen are bound only for clicks, with no field. That is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_share, "method 'onShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override public void doClick(View p0) {
      target.onShare();
    }
    });
    view = finder.findRequiredView(source, R.id.fullscreen, "method 'expandScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override public void doClick(View p0) {
      target.expandScreen();
    }
    });
  }

  /**
   * Only the fields are nulled. The listeners set in bind stay on the views, which are released
   * with the view tree.
   */
  @Override public void unbind(T target) {
    target.fullscreenLayout = null;
    target.videoAnimLayout = null;
    target.videoView = null;
    target.progressBar = null;
    target.addressView = null;
    target.headView = null;
    target.contentView = null;
    target.commentCountView = null;
    target.collectButton = null;
    target.likeButton = null;
    target.commentLayout = null;
    target.fullscreenController = null;
    target.topControllerLayout = null;
    target.bottomInfoLayout = null;
    target.containerLayout = null;
    target.videoController = null;
    target.menuLayout = null;
  }
}

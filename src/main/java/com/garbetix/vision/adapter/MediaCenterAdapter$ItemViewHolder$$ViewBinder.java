/*
 * Binds the nine views of a video list row into a MediaCenterAdapter ItemViewHolder and releases
 * them in unbind. Each id is looked up in the row's root view, cast to the field's type and
 * assigned. A missing id or a mismatched widget type throws and stops the remaining assignments.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

/**
 * Declared for any subclass of ItemViewHolder; it reaches the inner class's package-private fields
 * because both are in the same package.
 */
public class MediaCenterAdapter$ItemViewHolder$$ViewBinder<T extends MediaCenterAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names and descriptions differ here: the assignment decides the field, while the quoted
    // text is used only in failure messages.
    view = finder.findRequiredView(source, R.id.video_play_view, "field 'play_view'");
    target.videoPlayView = finder.castView(view, R.id.video_play_view, "field 'play_view'");
    view = finder.findRequiredView(source, R.id.show_layout, "field 'show_layout'");
    target.showLayout = finder.castView(view, R.id.show_layout, "field 'show_layout'");
    view = finder.findRequiredView(source, R.id.tv_video_address, "field 'tv_address'");
    target.addressText = finder.castView(view, R.id.tv_video_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.lay_video, "field 'lay_video'");
    target.videoLayout = finder.castView(view, R.id.lay_video, "field 'lay_video'");
    view = finder.findRequiredView(source, R.id.tv_see_count, "field 'tv_see_count'");
    target.seeCountText = finder.castView(view, R.id.tv_see_count, "field 'tv_see_count'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share'");
    target.shareText = finder.castView(view, R.id.tv_share, "field 'tv_share'");
    view = finder.findRequiredView(source, R.id.tv_comment_number, "field 'tv_comment_number'");
    target.commentNumberText = finder.castView(view, R.id.tv_comment_number, "field 'tv_comment_number'");
    view = finder.findRequiredView(source, R.id.tv_attention_number, "field 'tv_attention_number'");
    target.attentionNumberText = finder.castView(view, R.id.tv_attention_number, "field 'tv_attention_number'");
    view = finder.findRequiredView(source, R.id.lay_item, "field 'mLayItem'");
    target.itemLayout = finder.castView(view, R.id.lay_item, "field 'mLayItem'");
  }

  /**
   * Clears the same nine fields that bind sets, so afterwards the holder keeps no reference to the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.videoPlayView = null;
    target.showLayout = null;
    target.addressText = null;
    target.videoLayout = null;
    target.seeCountText = null;
    target.shareText = null;
    target.commentNumberText = null;
    target.attentionNumberText = null;
    target.itemLayout = null;
  }
}

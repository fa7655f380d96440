/*
 * Fills the eleven view fields of an ItemViewHolder from one inflated list row, and releases them
 * again. ItemViewHolder's constructor calls ButterKnife.bind, which reaches bind here. Each lookup
 * goes through the Finder, so a row layout that lacks one of these ids, or holds it as another
 * view type, fails at bind time with the quoted field name. unbind nulls the same eleven fields.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class MediaCenterFrag$MediaCenterAdapter$ItemViewHolder$$ViewBinder<T extends MediaCenterFrag.MediaCenterAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field depends only on its own id. The first missing id stops bind with an exception,
    // leaving the fields after it unset.
    target.bottomLayout = finder.castView((View) finder.findRequiredView(source, R.id.lin_item_media_bottom, "field 'lin_item_media_bottom'"), R.id.lin_item_media_bottom, "field 'lin_item_media_bottom'");
    target.durationText = finder.castView((View) finder.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'"), R.id.tv_duration, "field 'tv_duration'");
    target.playView = finder.castView((View) finder.findRequiredView(source, R.id.video_play_view, "field 'play_view'"), R.id.video_play_view, "field 'play_view'");
    target.addressLayout = finder.castView((View) finder.findRequiredView(source, R.id.lin_address_layout, "field 'lin_address_layout'"), R.id.lin_address_layout, "field 'lin_address_layout'");
    target.addressText = finder.castView((View) finder.findRequiredView(source, R.id.tv_video_address, "field 'tv_address'"), R.id.tv_video_address, "field 'tv_address'");
    target.summaryText = finder.castView((View) finder.findRequiredView(source, R.id.tv_summary, "field 'tv_summary'"), R.id.tv_summary, "field 'tv_summary'");
    target.videoLayout = finder.castView((View) finder.findRequiredView(source, R.id.lay_video, "field 'lay_video'"), R.id.lay_video, "field 'lay_video'");
    target.seeCountText = finder.castView((View) finder.findRequiredView(source, R.id.tv_see_count, "field 'tv_see_count'"), R.id.tv_see_count, "field 'tv_see_count'");
    target.shareText = finder.castView((View) finder.findRequiredView(source, R.id.tv_share, "field 'tv_share'"), R.id.tv_share, "field 'tv_share'");
    target.attentionNumberText = finder.castView((View) finder.findRequiredView(source, R.id.tv_attention_number, "field 'tv_attention_number'"), R.id.tv_attention_number, "field 'tv_attention_number'");
    target.itemLayout = finder.castView((View) finder.findRequiredView(source, R.id.lay_item, "field 'mLayItem'"), R.id.lay_item, "field 'mLayItem'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same eleven fields that bind assigned, dropping the holder's references to the
    // row's views.
    target.bottomLayout = null;
    target.durationText = null;
    target.playView = null;
    target.addressLayout = null;
    target.addressText = null;
    target.summaryText = null;
    target.videoLayout = null;
    target.seeCountText = null;
    target.shareText = null;
    target.attentionNumberText = null;
    target.itemLayout = null;

  }
}

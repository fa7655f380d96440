/*
 * Connects an IndexChoicenessAdapter.ItemViewHolder to its item layout. bind looks up each
 * required view by resource id in source, casts it to the holder field's type and stores it. For
 * the bottom bar, tag row, share text, favour count and user info row, it also attaches a
 * DebouncingOnClickListener that forwards to the holder's matching click method. unbind later
 * clears the fifteen view fields so the holder stops referencing those views. bind must run before
 * the holder's setupUI or any click handler touches a field.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class IndexChoicenessAdapter$ItemViewHolder$$ViewBinder<T extends IndexChoicenessAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description string when an id is missing from source, so
   * every id here must exist in the item layout. The single view variable is reused, and each
   * listener is attached right after its own lookup, before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lin_item_choiceness_bottom, "field 'lin_item_choiceness_bottom' and method 'onBottomClick'");
    target.bottomLayout = finder.castView(view, R.id.lin_item_choiceness_bottom, "field 'lin_item_choiceness_bottom'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap runs onBottomClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBottomClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'");
    target.durationView = finder.castView(view, R.id.tv_duration, "field 'tv_duration'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tv_summary'");
    target.summaryView = finder.castView(view, R.id.tv_summary, "field 'tv_summary'");
    view = finder.findRequiredView(source, R.id.video_play_view, "field 'play_view'");
    target.videoPlayer = finder.castView(view, R.id.video_play_view, "field 'play_view'");
    view = finder.findRequiredView(source, R.id.lin_address_layout, "field 'lin_address_layout' and method 'onTagsClick'");
    target.addressLayout = finder.castView(view, R.id.lin_address_layout, "field 'lin_address_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onTagsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.addressView = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.lay_video, "field 'lay_video'");
    target.videoLayout = finder.castView(view, R.id.lay_video, "field 'lay_video'");
    view = finder.findRequiredView(source, R.id.tv_see_count, "field 'tv_see_count'");
    target.seeCountView = finder.castView(view, R.id.tv_see_count, "field 'tv_see_count'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onShareClick'");
    target.shareView = finder.castView(view, R.id.tv_share, "field 'tv_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onShareClick();
      }
    });
    // Taps here reach onAttentionClick, which may send a favour request; debouncing keeps a burst
    // of taps from calling it more than once.
    view = finder.findRequiredView(source, R.id.tv_attention_number, "field 'tv_attention_number' and method 'onAttentionClick'");
    target.attentionView = finder.castView(view, R.id.tv_attention_number, "field 'tv_attention_number'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onAttentionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.lay_item, "field 'mLayItem'");
    target.itemLayout = finder.castView(view, R.id.lay_item, "field 'mLayItem'");
    view = finder.findRequiredView(source, R.id.img_choiceness_user_head_icon, "field 'img_choiceness_user_head_icon'");
    target.headIcon = finder.castView(view, R.id.img_choiceness_user_head_icon, "field 'img_choiceness_user_head_icon'");
    view = finder.findRequiredView(source, R.id.img_choiceness_user_mark, "field 'img_choiceness_user_mark'");
    target.markIcon = finder.castView(view, R.id.img_choiceness_user_mark, "field 'img_choiceness_user_mark'");
    view = finder.findRequiredView(source, R.id.tv_choiceness_user_name, "field 'tv_choiceness_user_name'");
    target.userNameView = finder.castView(view, R.id.tv_choiceness_user_name, "field 'tv_choiceness_user_name'");
    view = finder.findRequiredView(source, R.id.lin_user_info, "field 'lin_user_info' and method 'onUserClick'");
    target.userInfoLayout = finder.castView(view, R.id.lin_user_info, "field 'lin_user_info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onUserClick();
      }
    });
  }

  /**
   * Sets each of the fifteen fields filled in bind back to null; the order does not matter, since
   * no field depends on another.
   */
  @Override public void unbind(T target) {
    target.bottomLayout = null;
    target.durationView = null;
    target.summaryView = null;
    target.videoPlayer = null;
    target.addressLayout = null;
    target.addressView = null;
    target.videoLayout = null;
    target.seeCountView = null;
    target.shareView = null;
    target.attentionView = null;
    target.itemLayout = null;
    target.headIcon = null;
    target.markIcon = null;
    target.userNameView = null;
    target.userInfoLayout = null;
  }
}

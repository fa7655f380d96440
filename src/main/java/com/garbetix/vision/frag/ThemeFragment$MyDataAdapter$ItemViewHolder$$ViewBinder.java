/*
 * Fills the fifteen view fields of one theme list row from its item view; bind looks each id up in
 * the given source and casts it to the field's type, and unbind nulls the same fifteen fields. The
 * row's layout must contain every id, and any missing view or type mismatch makes bind fail with
 * the field named in the message.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class ThemeFragment$MyDataAdapter$ItemViewHolder$$ViewBinder<T extends ThemeFragment.MyDataAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is overwritten before each cast, so each lookup and its cast must
    // stay next to each other.
    view = finder.findRequiredView(source, R.id.lin_item_theme_bottom, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.lin_item_theme_bottom, "field 'bottomLayout'");
    // tv_duration is also looked up by the local video holder, but the search is limited to this
    // row's view, so the shared id does not mix the two.
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'durationText'");
    target.durationText = finder.castView(view, R.id.tv_duration, "field 'durationText'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'summaryText'");
    target.summaryText = finder.castView(view, R.id.tv_summary, "field 'summaryText'");
    // castView takes its target type from the field it is assigned to, so changing videoPlayer's
    // declared type changes what the view here must be.
    view = finder.findRequiredView(source, R.id.video_play_view, "field 'videoPlayer'");
    target.videoPlayer = finder.castView(view, R.id.video_play_view, "field 'videoPlayer'");
    view = finder.findRequiredView(source, R.id.lin_address_layout, "field 'addressLayout'");
    target.addressLayout = finder.castView(view, R.id.lin_address_layout, "field 'addressLayout'");
    view = finder.findRequiredView(source, R.id.tv_video_address, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.tv_video_address, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.lay_video, "field 'videoLayout'");
    target.videoLayout = finder.castView(view, R.id.lay_video, "field 'videoLayout'");
    view = finder.findRequiredView(source, R.id.tv_see_count, "field 'seeCountText'");
    target.seeCountText = finder.castView(view, R.id.tv_see_count, "field 'seeCountText'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'shareText'");
    target.shareText = finder.castView(view, R.id.tv_share, "field 'shareText'");
    view = finder.findRequiredView(source, R.id.tv_attention_number, "field 'attentionText'");
    target.attentionText = finder.castView(view, R.id.tv_attention_number, "field 'attentionText'");
    view = finder.findRequiredView(source, R.id.lay_item, "field 'itemLayout'");
    target.itemLayout = finder.castView(view, R.id.lay_item, "field 'itemLayout'");
    view = finder.findRequiredView(source, R.id.lin_user_info, "field 'userInfoLayout'");
    target.userInfoLayout = finder.castView(view, R.id.lin_user_info, "field 'userInfoLayout'");
    view = finder.findRequiredView(source, R.id.img_theme_user_head_icon, "field 'userHeadIcon'");
    target.userHeadIcon = finder.castView(view, R.id.img_theme_user_head_icon, "field 'userHeadIcon'");
    view = finder.findRequiredView(source, R.id.img_theme_user_mark, "field 'userMarkIcon'");
    target.userMarkIcon = finder.castView(view, R.id.img_theme_user_mark, "field 'userMarkIcon'");
    view = finder.findRequiredView(source, R.id.tv_theme_user_name, "field 'userNameText'");
    target.userNameText = finder.castView(view, R.id.tv_theme_user_name, "field 'userNameText'");
  }

  /**
   * Any field added to bind needs a matching line here, or the holder keeps a reference to its old
   * view after unbinding.
   */
  @Override public void unbind(T target) {
    target.bottomLayout = null;
    target.durationText = null;
    target.summaryText = null;
    target.videoPlayer = null;
    target.addressLayout = null;
    target.addressText = null;
    target.videoLayout = null;
    target.seeCountText = null;
    target.shareText = null;
    target.attentionText = null;
    target.itemLayout = null;
    target.userInfoLayout = null;
    target.userHeadIcon = null;
    target.userMarkIcon = null;
    target.userNameText = null;
  }
}

/*
 * Copies view references from a bound layout into the fields of a CommentHeadHolder and clears
 * them again. bind looks up each view by its resource id through the ButterKnife Finder, casts it
 * to the field's declared type and assigns it, so every listed id must exist in the layout passed
 * as source. unbind sets the same fields back to null. The two methods cover the same fields, so a
 * field added to one belongs in the other too.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

/**
 * The type bound lets this binder serve CommentHeadHolder and its subclasses. It writes the
 * holder's package-private fields directly, which works only because both classes are in the same
 * package.
 */
public class CommentHeadHolder$$ViewBinder<T extends CommentHeadHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind, and the local view is reused for each
   * lookup. If any id is absent or has the wrong widget type, the call throws partway, leaving
   * earlier fields assigned and later ones unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description appears only in the exception message when the lookup or cast fails,
    // so it does not have to match the field name.
    view = finder.findRequiredView(source, R.id.jcvideo_player, "field 'jcVideoPlayer'");
    target.jcVideoPlayer = finder.castView(view, R.id.jcvideo_player, "field 'jcVideoPlayer'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    // The split line is held as a plain View, so no cast is needed and the found view is assigned
    // as is; the second split line below is handled the same way.
    view = finder.findRequiredView(source, R.id.special_splitLine, "field 'splitLine'");
    target.view_line = view;
    view = finder.findRequiredView(source, R.id.media_center, "field 'mediaCenter'");
    target.media_center = finder.castView(view, R.id.media_center, "field 'mediaCenter'");
    view = finder.findRequiredView(source, R.id.media_center_icon, "field 'media_center_icon'");
    target.media_center_icon = finder.castView(view, R.id.media_center_icon, "field 'media_center_icon'");
    view = finder.findRequiredView(source, R.id.media_center_mark, "field 'media_center_mark'");
    target.media_center_mark = finder.castView(view, R.id.media_center_mark, "field 'media_center_mark'");
    view = finder.findRequiredView(source, R.id.media_center_name, "field 'tv_media_center_name'");
    target.tv_media_center_name = finder.castView(view, R.id.media_center_name, "field 'tv_media_center_name'");
    view = finder.findRequiredView(source, R.id.media_center_video_count, "field 'tv_media_video_count'");
    target.tv_media_video_count = finder.castView(view, R.id.media_center_video_count, "field 'tv_media_video_count'");
    view = finder.findRequiredView(source, R.id.media_center_intro, "field 'tv_media_center_intro'");
    target.tv_media_center_intro = finder.castView(view, R.id.media_center_intro, "field 'tv_media_center_intro'");
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btn_follow'");
    target.btn_follow = finder.castView(view, R.id.btn_follow, "field 'btn_follow'");
    view = finder.findRequiredView(source, R.id.btn_followed, "field 'btn_followed'");
    target.btn_followed = finder.castView(view, R.id.btn_followed, "field 'btn_followed'");
    view = finder.findRequiredView(source, R.id.btn_subscription, "field 'btn_subscription'");
    target.btn_subscription = finder.castView(view, R.id.btn_subscription, "field 'btn_subscription'");
    view = finder.findRequiredView(source, R.id.special_splitLine_two, "field 'lineTwo'");
    target.lineTwo = view;
    view = finder.findRequiredView(source, R.id.tv_specialselect_introduce, "field 'tv_introduce'");
    target.tv_introduce = finder.castView(view, R.id.tv_specialselect_introduce, "field 'tv_introduce'");
    // castView takes its target type from the field, here TagCloudLayout, so a layout with a
    // different widget at this id fails here rather than at a later use.
    view = finder.findRequiredView(source, R.id.tag_topic_layout, "field 'tag_topic_layout'");
    target.tag_topic_layout = finder.castView(view, R.id.tag_topic_layout, "field 'tag_topic_layout'");
    view = finder.findRequiredView(source, R.id.img_weixin, "field 'img_weixin'");
    target.img_weixin = finder.castView(view, R.id.img_weixin, "field 'img_weixin'");
    view = finder.findRequiredView(source, R.id.img_pengyouquan, "field 'img_pengyouquan'");
    target.img_pengyouquan = finder.castView(view, R.id.img_pengyouquan, "field 'img_pengyouquan'");
    view = finder.findRequiredView(source, R.id.img_weibo, "field 'img_weibo'");
    target.img_weibo = finder.castView(view, R.id.img_weibo, "field 'img_weibo'");
    view = finder.findRequiredView(source, R.id.img_qqZone, "field 'img_qqZone'");
    target.img_qqZone = finder.castView(view, R.id.img_qqZone, "field 'img_qqZone'");
    view = finder.findRequiredView(source, R.id.tv_see_number, "field 'tv_seeNum'");
    target.tv_seeNum = finder.castView(view, R.id.tv_see_number, "field 'tv_seeNum'");
    view = finder.findRequiredView(source, R.id.img_specialselect_favor, "field 'img_favor'");
    target.img_favor = finder.castView(view, R.id.img_specialselect_favor, "field 'img_favor'");
    view = finder.findRequiredView(source, R.id.tv_specialselect_favorCount, "field 'tv_favorCount'");
    target.tv_favorCount = finder.castView(view, R.id.tv_specialselect_favorCount, "field 'tv_favorCount'");
    view = finder.findRequiredView(source, R.id.rel_comment_title, "field 'rel_comment_title'");
    target.rel_comment_title = finder.castView(view, R.id.rel_comment_title, "field 'rel_comment_title'");
    view = finder.findRequiredView(source, R.id.tv_specialselect_commentCount, "field 'tv_commentCount'");
    target.tv_commentCount = finder.castView(view, R.id.tv_specialselect_commentCount, "field 'tv_commentCount'");
    view = finder.findRequiredView(source, R.id.lin_no_comment_layout, "field 'lin_no_comment_layout'");
    target.lin_no_comment_layout = finder.castView(view, R.id.lin_no_comment_layout, "field 'lin_no_comment_layout'");
    view = finder.findRequiredView(source, R.id.specialDetail_wrapLayout, "field 'linear_wrapLayout'");
    target.linear_wrapLayout = finder.castView(view, R.id.specialDetail_wrapLayout, "field 'linear_wrapLayout'");
  }

  /**
   * Dropping the references lets the views be collected once the holder no longer needs them; any
   * later read of these fields sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.jcVideoPlayer = null;
    target.address = null;
    target.view_line = null;
    target.media_center = null;
    target.media_center_icon = null;
    target.media_center_mark = null;
    target.tv_media_center_name = null;
    target.tv_media_video_count = null;
    target.tv_media_center_intro = null;
    target.btn_follow = null;
    target.btn_followed = null;
    target.btn_subscription = null;
    target.lineTwo = null;
    target.tv_introduce = null;
    target.tag_topic_layout = null;
    target.img_weixin = null;
    target.img_pengyouquan = null;
    target.img_weibo = null;
    target.img_qqZone = null;
    target.tv_seeNum = null;
    target.img_favor = null;
    target.tv_favorCount = null;
    target.rel_comment_title = null;
    target.tv_commentCount = null;
    target.lin_no_comment_layout = null;
    target.linear_wrapLayout = null;
  }
}

/*
 * Fills the nine view fields of a review-message row holder from the row's view tree, and clears
 * them again. bind looks up each view in source by its resource id, casts it to the field's widget
 * type and stores it on target. unbind sets the same nine fields back to null, so both methods
 * must be kept in step with the holder's @Bind fields.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * T is bounded by the holder type so that the fields can be assigned directly on target without
 * casting it.
 */
public class MessageReviewActivity$MessageReviewItemHolder$$ViewBinder<T extends MessageReviewActivity.MessageReviewItemHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Each lookup passes a description naming the field, so a missing id or a view of the wrong
    // type fails with a message that points at it; such a failure stops bind and leaves the later
    // fields unset.
    target.headImage = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'"), R.id.iv_head, "field 'iv_head'"));
    target.mediaCenterMark = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.media_center_mark, "field 'media_center_mark'"), R.id.media_center_mark, "field 'media_center_mark'"));
    target.nameText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'"));
    target.typeText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'"), R.id.tv_type, "field 'tv_type'"));
    target.timeText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'"));
    // The id tv_comtent is used as spelled and must match both the layout and the @Bind annotation
    // exactly.
    target.contentText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_comtent, "field 'tv_comtent'"), R.id.tv_comtent, "field 'tv_comtent'"));
    target.photoImage = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'"), R.id.iv_img, "field 'iv_img'"));
    target.itemLayout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.lay_item, "field 'lay_item'"), R.id.lay_item, "field 'lay_item'"));
    target.roleMark = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_role_mark, "field 'iv_role_mark'"), R.id.iv_role_mark, "field 'iv_role_mark'"));
  }
  
  @Override
  public void unbind(T target)
  {
    // Clearing every bound field drops the holder's references to the row's views; the order of
    // these assignments does not matter.
    target.headImage = null;
    target.mediaCenterMark = null;
    target.nameText = null;
    target.typeText = null;
    target.timeText = null;
    target.contentText = null;
    target.photoImage = null;
    target.itemLayout = null;
    target.roleMark = null;
  }
}

/*
 * Binds ItemViewHolder's ten fields to views in one grid item and wires three click targets: the
 * address row to openTag, the head image to openUser and the whole item to openSpecial. Every
 * click passes through DebouncingOnClickListener, so rapid repeats are dropped. Each handler reads
 * the Video that setupItem stored on the holder. unbind clears the ten fields and leaves the
 * listeners on the views.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TopicDetailActivity$MyDataAdapter$ItemViewHolder$$ViewBinder<T extends com.garbetix.vision.TopicDetailActivity.MyDataAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto'");
    target.photo = finder.castView(view, R.id.iv_photo, "field 'mIvPhoto'");
    view = finder.findRequiredView(source, R.id.video_media_mark, "field 'img_media_mark'");
    target.mediaMark = finder.castView(view, R.id.video_media_mark, "field 'img_media_mark'");
    // The address row is both a field, whose visibility onBindViewHolder toggles by tag presence,
    // and the click target that opens the first tag.
    view = finder.findRequiredView(source, R.id.lin_address_layout, "field 'lin_address_layout' and method 'onAddressClick'");
    target.addressLayout = finder.castView(view, R.id.lin_address_layout, "field 'lin_address_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openTag();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.addressText = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    // The head image both shows the avatar and is clickable; openUser picks the destination page
    // from the user's role.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onHeadClick'");
    target.headImage = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openUser();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_works_name, "field 'mTvWorksName'");
    target.worksNameText = finder.castView(view, R.id.tv_works_name, "field 'mTvWorksName'");
    view = finder.findRequiredView(source, R.id.tv_works_num, "field 'mTvWorksNum'");
    target.worksNumText = finder.castView(view, R.id.tv_works_num, "field 'mTvWorksNum'");
    view = finder.findRequiredView(source, R.id.lin_head, "field 'mLinHead'");
    target.headLayout = finder.castView(view, R.id.lin_head, "field 'mLinHead'");
    view = finder.findRequiredView(source, R.id.frame_head, "field 'mFrameHead'");
    target.frameHead = finder.castView(view, R.id.frame_head, "field 'mFrameHead'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'mTvIntro'");
    target.introText = finder.castView(view, R.id.tv_intro, "field 'mTvIntro'");
    // lay_item gets no field; it serves only as the click target that leads to openSpecial.
    view = finder.findRequiredView(source, R.id.lay_item, "method 'onItemClic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openSpecial();
        }
      });
  }

  /**
   * These are the same ten fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.photo = null;
    target.mediaMark = null;
    target.addressLayout = null;
    target.addressText = null;
    target.headImage = null;
    target.worksNameText = null;
    target.worksNumText = null;
    target.headLayout = null;
    target.frameHead = null;
    target.introText = null;
  }
}

/*
 * Wires one recommended-user row: it looks up six required views by id, casts them into the
 * holder's fields and attaches click handlers to the head image and the two follow buttons. Each
 * handler is a DebouncingOnClickListener, so a quick repeat tap on a view is dropped before
 * reaching the holder. The handlers call the holder's onHeadClick, onFollowClick and
 * onUnfollowClick, which act on whatever user the holder last had bound. unbind clears the view
 * fields only; the listeners stay set on the views.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class FriendsAddRecommendFrag$ItemHolder$$ViewBinder<T extends com.garbetix.vision.frag.FriendsAddRecommendFrag.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.media_center_mark, "field 'media_center_mark'");
    target.mediaCenterMark = finder.castView(view, R.id.media_center_mark, "field 'media_center_mark'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onHeacClick'");
    target.headImage = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    // The listener holds the final target, so a tap always reaches the holder this row was bound
    // with.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onHeadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_name'");
    target.nameText = finder.castView(view, R.id.tv_user_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_user_intro, "field 'tv_user_intro'");
    target.introText = finder.castView(view, R.id.tv_user_intro, "field 'tv_user_intro'");
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btn_follow' and method 'follow'");
    target.followButton = finder.castView(view, R.id.btn_follow, "field 'btn_follow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onFollowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_followed, "field 'btn_followed' and method 'unFollow'");
    target.followedButton = finder.castView(view, R.id.btn_followed, "field 'btn_followed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onUnfollowClick();
      }
    });
  }

  /**
   * Only field references are dropped; the three listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mediaCenterMark = null;
    target.headImage = null;
    target.nameText = null;
    target.introText = null;
    target.followButton = null;
    target.followedButton = null;
  }
}

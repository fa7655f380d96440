/*
 * Wires one list row for SubscriptionUserFrag.ItemHolder: each required view is found by id and
 * stored in a holder field, and the avatar and follow button get click listeners that call the
 * holder's onHeadClick and onFollowClick. unbind clears the five view fields again.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class SubscriptionUserFrag$ItemHolder$$ViewBinder<T extends SubscriptionUserFrag.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.media_center_mark, "field 'media_center_mark'");
    target.mediaCenterMark = finder.castView(view, R.id.media_center_mark, "field 'media_center_mark'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onHeacClick'");
    target.headView = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    // The debouncing listener ignores repeated taps that arrive together, so a quick double tap on
    // the avatar opens the user's page once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onHeadClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_name'");
    target.nameView = finder.castView(view, R.id.tv_user_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_user_intro, "field 'tv_user_intro'");
    target.introView = finder.castView(view, R.id.tv_user_intro, "field 'tv_user_intro'");
    view = finder.findRequiredView(source, R.id.btn_subscription, "field 'btn_subscription' and method 'follow'");
    target.subscriptionButton = finder.castView(view, R.id.btn_subscription, "field 'btn_subscription'");
    // The same debounced listener goes on the follow button, whose handler decides between a
    // follow and an unfollow request.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFollowClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set on the old views keep their reference to
   * target.
   */
  @Override public void unbind(T target) {
    target.mediaCenterMark = null;
    target.headView = null;
    target.nameView = null;
    target.introView = null;
    target.subscriptionButton = null;
  }
}

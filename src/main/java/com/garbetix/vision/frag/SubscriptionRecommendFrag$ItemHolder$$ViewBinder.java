/*
 * Wires one recommended-user row. bind finds six required views by ID, stores each in the holder's
 * fields, and attaches debounced click listeners to the avatar and the follow button that call the
 * holder's head and follow handlers. unbind clears the six view fields, so the holder must be
 * bound again before those fields are read.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class SubscriptionRecommendFrag$ItemHolder$$ViewBinder<T extends SubscriptionRecommendFrag.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.media_center_mark, "field 'media_center_mark'");
    target.mediaCenterMark = finder.castView(view, R.id.media_center_mark, "field 'media_center_mark'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onHeacClick'");
    target.headView = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    // Debounced so a quick burst of taps on the avatar opens the user's page once rather than once
    // per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_name'");
    target.nameView = finder.castView(view, R.id.tv_user_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_user_intro, "field 'tv_user_intro'");
    target.introView = finder.castView(view, R.id.tv_user_intro, "field 'tv_user_intro'");
    view = finder.findRequiredView(source, R.id.btn_subscription, "field 'btn_subscription' and method 'follow'");
    target.followButton = finder.castView(view, R.id.btn_subscription, "field 'btn_subscription'");
    // The same debounce stops a double tap from sending two follow or unfollow requests back to
    // back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFollowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recycleview_user, "field 'recycleview_user'");
    target.videoList = finder.castView(view, R.id.recycleview_user, "field 'recycleview_user'");
  }

  @Override public void unbind(T target) {
    target.mediaCenterMark = null;
    target.headView = null;
    target.nameView = null;
    target.introView = null;
    target.followButton = null;
    target.videoList = null;
  }
}

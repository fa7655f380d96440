/*
 * Binds one list row of the user list. It finds the row's five views, stores them in the holder,
 * and attaches debounced click listeners that forward taps on the head image, follow button and
 * followed button to the holder's handlers. unbind clears the view fields but leaves the listeners
 * on the views.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class UserFansFrag$FansHolder$$ViewBinder<T extends UserFansFrag.FansHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.media_center_mark, "field 'media_center_mark'");
    target.mediaCenterMark = finder.castView(view, R.id.media_center_mark, "field 'media_center_mark'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onHeacClick'");
    target.headView = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // Runs only for taps the debouncing listener lets through, and calls the holder's handler,
      // which acts on the user last passed to bindData.
      @Override
      public void doClick(View p0) {
        target.openUserPage();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.nameView = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // The follow and followed buttons get separate handlers, and the adapter shows at most one of
    // them per row, so the visible button decides whether a tap follows or unfollows.
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btn_follow' and method 'follow'");
    target.followButton = finder.castView(view, R.id.btn_follow, "field 'btn_follow'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_followed, "field 'btn_followed' and method 'unFollow'");
    target.followedButton = finder.castView(view, R.id.btn_followed, "field 'btn_followed'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnfollowClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mediaCenterMark = null;
    target.headView = null;
    target.nameView = null;
    target.followButton = null;
    target.followedButton = null;
  }
}

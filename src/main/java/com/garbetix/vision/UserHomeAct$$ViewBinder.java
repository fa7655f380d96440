/*
 * Binds a UserHomeAct. It stores the swipe-refresh layout, recycler view, follow and followed
 * buttons and the bottom follow-and-chat layout. Taps on the follow, followed and chat buttons go
 * to onClickFollow, onUnfollowClick and onClickChat.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UserHomeAct$$ViewBinder<T extends UserHomeAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    // Follow and followed are two separate views with separate handlers. A tap on followedButton
    // calls onUnfollowClick, never onClickFollow.
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'followButton' and method 'onClickFollow'");
    target.followButton = finder.castView(view, R.id.btn_follow, "field 'followButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickFollow();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_followed, "field 'followedButton' and method 'onUnfollowClick'");
    target.followedButton = finder.castView(view, R.id.btn_followed, "field 'followedButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onUnfollowClick();
      }
    });
    // The bottom layout is only stored; it gets no listener of its own.
    view = finder.findRequiredView(source, R.id.lin_bottom_follow_and_chat, "field 'bottomFollowAndChatLayout'");
    target.bottomFollowAndChatLayout = finder.castView(view, R.id.lin_bottom_follow_and_chat, "field 'bottomFollowAndChatLayout'");
    // The chat button is bound for clicks only and kept in no field, so unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.btn_chat, "method 'onClickChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickChat();
      }
    });
  }

  /**
   * Clears the five fields set in bind; the chat button's listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.followButton = null;
    target.followedButton = null;
    target.bottomFollowAndChatLayout = null;
  }
}

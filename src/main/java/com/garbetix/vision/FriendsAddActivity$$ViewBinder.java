/*
 * Connects the activity's views and click handlers. bind looks up each required view in source by
 * resource id and casts it into the matching target field. It also attaches a debouncing click
 * listener that forwards to a target method. bind must run before any of those fields are read.
 * unbind only nulls the seven field references.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FriendsAddActivity$$ViewBinder<T extends FriendsAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. When an id is missing from the layout,
    // findRequiredView fails, and the description string names the field or method in the error.
    View view;
    view = finder.findRequiredView(source, R.id.img_friends_recommend, "field 'img_recommend'");
    target.recommendImg = finder.castView(view, R.id.img_friends_recommend, "field 'img_recommend'");
    view = finder.findRequiredView(source, R.id.tv_friends_recommend, "field 'tv_recommend'");
    target.recommendText = finder.castView(view, R.id.tv_friends_recommend, "field 'tv_recommend'");
    view = finder.findRequiredView(source, R.id.img_friends_address_book, "field 'img_address_book'");
    target.addressBookImg = finder.castView(view, R.id.img_friends_address_book, "field 'img_address_book'");
    view = finder.findRequiredView(source, R.id.tv_friends_address_book, "field 'tv_address_book'");
    target.addressBookText = finder.castView(view, R.id.tv_friends_address_book, "field 'tv_address_book'");
    view = finder.findRequiredView(source, R.id.img_friends_weibo, "field 'img_weibo'");
    target.weiboImg = finder.castView(view, R.id.img_friends_weibo, "field 'img_weibo'");
    view = finder.findRequiredView(source, R.id.tv_friends_weibo, "field 'tv_weibo'");
    target.weiboText = finder.castView(view, R.id.tv_friends_weibo, "field 'tv_weibo'");
    // The update row is both stored and given a listener, so a single lookup serves both, and its
    // description names both uses.
    view = finder.findRequiredView(source, R.id.rel_update_address_book, "field 'rel_update' and method 'onClickUpdate'");
    target.updateLayout = finder.castView(view, R.id.rel_update_address_book, "field 'rel_update'");
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdate();
      }
    });
    // The remaining rows only get listeners and are not stored, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.rel_friends_recommend, "method 'onClickRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecommend();
      }
    });
    view = finder.findRequiredView(source, R.id.rel_friends_address_book, "method 'onClickAddressBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Routes to showAddressBookTab, which checks the contacts permission before switching
        // tabs.
        target.showAddressBookTab();
      }
    });
    view = finder.findRequiredView(source, R.id.rel_friends_weibo, "method 'onClickWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWeiboTab();
      }
    });
    view = finder.findRequiredView(source, R.id.rel_friends_weixin, "method 'onClickWeixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToWeixin();
      }
    });
    view = finder.findRequiredView(source, R.id.rel_friends_qq, "method 'onClickQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToQq();
      }
    });
  }

  /**
   * Only field references are cleared here; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.recommendImg = null;
    target.recommendText = null;
    target.addressBookImg = null;
    target.addressBookText = null;
    target.weiboImg = null;
    target.weiboText = null;
    target.updateLayout = null;
  }
}

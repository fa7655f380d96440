/*
 * Fills the six view fields of a user-list row holder by id from that row's inflated item view,
 * and nulls them in unbind. The holder's constructor starts this through ButterKnife.bind(this,
 * itemView).
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FavorUserListActivity$FavorUserListAdapter$FavorUserListViewHolder$$ViewBinder<T extends FavorUserListActivity.FavorUserListAdapter.FavorUserListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row's item view, so each lookup searches only that row. A missing id fails with
   * the quoted field description, and a view of the wrong class fails at the cast.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btn_follow'");
    target.btnFollow = finder.castView(view, R.id.btn_follow, "field 'btn_follow'");
    view = finder.findRequiredView(source, R.id.btn_followed, "field 'btn_followed'");
    target.btnFollowed = finder.castView(view, R.id.btn_followed, "field 'btn_followed'");
    view = finder.findRequiredView(source, R.id.media_center_mark, "field 'media_center_mark'");
    target.mediaCenterMark = finder.castView(view, R.id.media_center_mark, "field 'media_center_mark'");
    view = finder.findRequiredView(source, R.id.btn_subscription, "field 'btn_subscription'");
    target.btnSubscription = finder.castView(view, R.id.btn_subscription, "field 'btn_subscription'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views; any later bindUser call
   * would then meet null fields.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.btnFollow = null;
    target.btnFollowed = null;
    target.mediaCenterMark = null;
    target.btnSubscription = null;
  }
}

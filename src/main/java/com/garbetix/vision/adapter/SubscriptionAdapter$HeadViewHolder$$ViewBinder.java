/*
 * Connects a SubscriptionAdapter.HeadViewHolder to the header layout views. bind looks up each of
 * eight required ids in source, casts the view to the holder field's type and stores it, and
 * unbind sets the same eight fields back to null. No click listeners are attached here, so the
 * login and add buttons get no handler from this binder.
 */
package com.garbetix.vision.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class SubscriptionAdapter$HeadViewHolder$$ViewBinder<T extends SubscriptionAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The HeadViewHolder constructor runs this for both the adapter's header view and the inflated
   * placeholder layout, so both must carry all eight ids or findRequiredView throws.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lin_headview_layout, "field 'mLayItem'");
    target.headLayout = finder.castView(view, R.id.lin_headview_layout, "field 'mLayItem'");
    view = finder.findRequiredView(source, R.id.rel_headview_title, "field 'rel_headview_title'");
    target.titleLayout = finder.castView(view, R.id.rel_headview_title, "field 'rel_headview_title'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.userRecycler = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.frame_no_login, "field 'frame_no_login'");
    target.noLoginFrame = finder.castView(view, R.id.frame_no_login, "field 'frame_no_login'");
    view = finder.findRequiredView(source, R.id.imgbtn_subscription_login, "field 'imgbtn_subscription_login'");
    target.loginButton = finder.castView(view, R.id.imgbtn_subscription_login, "field 'imgbtn_subscription_login'");
    view = finder.findRequiredView(source, R.id.frame_no_data, "field 'frame_no_data'");
    target.noDataFrame = finder.castView(view, R.id.frame_no_data, "field 'frame_no_data'");
    view = finder.findRequiredView(source, R.id.imgbtn_subscription_add, "field 'imgbtn_subscription_add'");
    target.addButton = finder.castView(view, R.id.imgbtn_subscription_add, "field 'imgbtn_subscription_add'");
    // layout_line is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.layout_line, "field 'layout_line'");
    target.lineView = view;
  }

  @Override
  public void unbind(T target) {
    target.headLayout = null;
    target.titleLayout = null;
    target.userRecycler = null;
    target.noLoginFrame = null;
    target.loginButton = null;
    target.noDataFrame = null;
    target.addButton = null;
    target.lineView = null;
  }
}

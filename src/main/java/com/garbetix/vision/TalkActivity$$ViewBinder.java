/*
 * Binds TalkActivity's list, empty-state text and swipe layout from the given source by id,
 * casting each view into the target's fields. It also hooks the complete button to onComplete
 * through TalkActivity$$ViewBinder$1. unbind nulls the same three fields and leaves the button's
 * listener in place.
 */
package com.garbetix.vision;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TalkActivity$$ViewBinder<T extends com.garbetix.vision.TalkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws an exception naming the quoted field when the id is absent, and
    // castView does the same when the view has another type. So binding stops unless all four ids
    // exist with these types.
    View view = finder.findRequiredView(source, R.id.rv_list, "field 'mRecyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.rv_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.noDataView = (TextView) finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
    view = finder.findRequiredView(source, R.id.sl_list, "field 'sl_list'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.sl_list, "field 'sl_list'");
    view = finder.findRequiredView(source, R.id.btn_complete, "method 'onComplete'");
    view.setOnClickListener(
      new com.garbetix.vision.TalkActivity$$ViewBinder$1(this, target)
      );
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.noDataView = null;
    target.swipeRefreshLayout = null;
  }
}

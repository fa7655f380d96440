/*
 * Connects SubscriptionFrag to its layout through ButterKnife. bind finds the comment bar, refresh
 * layout and recycler view by id, casts each into the target's field, and makes the add button
 * call onAddClick. unbind clears the three fields again.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;
import com.garbetix.vision.widget.CommentBar;

public class SubscriptionFrag$$ViewBinder<T extends com.garbetix.vision.frag.SubscriptionFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field from the description string, when the id is absent
    // from the source, so all four ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.concern_fragment_comment_bar, "field 'commentBar'");
    target.commentBar = finder.<CommentBar>castView(view, R.id.concern_fragment_comment_bar, "field 'commentBar'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.concern_fragment_concern_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.concern_fragment_concern_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.imgbtn_add, "method 'onAddClick'");
    // The debouncing listener ignores a click that comes right after another, so one double tap
    // does not run onAddClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onAddClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the add button keeps its click listener.
    target.commentBar = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}

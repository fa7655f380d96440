/*
 * Binds the recommendation screen's grid and two buttons to the activity's fields, and wires three
 * clicks: the attention button to onAttention, the batch button to onBatch and the cancel button
 * to onCancel. Each click goes through a debouncing listener.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UserRecommendAct$$ViewBinder<T extends UserRecommendAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.imgbtn_on_key_attention, "field 'imgbtn_on_key_attention' and method 'onAttention'");
    target.attentionButton = finder.castView(view, R.id.imgbtn_on_key_attention, "field 'imgbtn_on_key_attention'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAttention();
      }
    });
    view = finder.findRequiredView(source, R.id.imgbtn_in_a_batch, "field 'imgbtn_in_a_batch' and method 'onBatch'");
    target.batchButton = finder.castView(view, R.id.imgbtn_in_a_batch, "field 'imgbtn_in_a_batch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBatch();
      }
    });
    // Only a click listener is attached here, because the cancel button has no bound field.
    view = finder.findRequiredView(source, R.id.imgbtn_cancel, "method 'onCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  /**
   * Clears only the three view fields; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.attentionButton = null;
    target.batchButton = null;
  }
}

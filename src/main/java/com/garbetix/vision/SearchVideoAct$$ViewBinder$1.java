/*
 * Debouncing click listener that the view binder puts on the completion button. Each accepted
 * click calls SearchVideoAct's no-argument onSearch.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchVideoAct$$ViewBinder$1 extends DebouncingOnClickListener {
  final /* synthetic */ SearchVideoAct$$ViewBinder this$0;

  final /* synthetic */ SearchVideoAct val$target;

  SearchVideoAct$$ViewBinder$1(SearchVideoAct$$ViewBinder this$0, SearchVideoAct val$target) {
    this.this$0 = this$0;
    this.val$target = val$target;
  }

  @Override
  public void doClick(View view) {
    val$target.onSearch();
  }
}

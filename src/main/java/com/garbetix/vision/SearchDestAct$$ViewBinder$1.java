/*
 * Click handler that the view binder attaches to the back button. Butter Knife's debouncing base
 * drops rapid repeat clicks, and each accepted click calls the activity's onBackDest.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchDestAct$$ViewBinder$1 extends DebouncingOnClickListener {
  final /* synthetic */ SearchDestAct$$ViewBinder this$0;

  final /* synthetic */ SearchDestAct val$target;

  SearchDestAct$$ViewBinder$1(SearchDestAct$$ViewBinder this$0, SearchDestAct val$target) {
    this.this$0 = this$0;
    this.val$target = val$target;
  }

  @Override
  public void doClick(View view) {
    val$target.onBackDest();
  }
}

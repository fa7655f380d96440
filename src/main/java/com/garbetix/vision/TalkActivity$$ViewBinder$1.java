/*
 * Click handler that TalkActivity$$ViewBinder attaches to the complete button. Its debouncing base
 * class drops repeat clicks that arrive in quick succession, and each accepted click calls
 * TalkActivity.onComplete.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TalkActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  private final TalkActivity$$ViewBinder binder;
  private final TalkActivity activity;

  TalkActivity$$ViewBinder$1(final TalkActivity$$ViewBinder binder, final TalkActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onComplete();
  }
}

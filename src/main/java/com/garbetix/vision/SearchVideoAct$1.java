/*
 * Editor listener that runs the video search when the keyboard's search action fires.
 */
package com.garbetix.vision;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchVideoAct$1 implements TextView.OnEditorActionListener {
  final /* synthetic */ SearchVideoAct this$0;

  SearchVideoAct$1(SearchVideoAct this$0) {
    this.this$0 = this$0;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      this$0.onSearch();
    }
    // Always returns false, even after a search, so the editor's default action handling still
    // runs.
    return false;
  }
}

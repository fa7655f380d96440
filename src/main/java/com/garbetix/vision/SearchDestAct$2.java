/*
 * Handles the keyboard's search action by running the destination search on the current text and
 * clearing earlier results.
 */
package com.garbetix.vision;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchDestAct$2 implements TextView.OnEditorActionListener {
  final /* synthetic */ SearchDestAct this$0;

  SearchDestAct$2(SearchDestAct this$0) {
    this.this$0 = this$0;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      if (this$0.et_search.getEditableText().toString() != null) {
        this$0.loadSearchResults(this$0.et_search.getEditableText().toString(), true);
      }
      // Returning true consumes the search action. Any other action returns false, so the editor's
      // default handling runs.
      return true;
    }
    return false;
  }
}

/*
 * Text watcher that reruns the destination search on each edit, until a search has produced
 * results.
 */
package com.garbetix.vision;

import android.text.Editable;
import android.text.TextWatcher;

class SearchDestAct$1 implements TextWatcher {
  final /* synthetic */ SearchDestAct this$0;

  SearchDestAct$1(SearchDestAct this$0) {
    this.this$0 = this$0;
  }

  @Override
  public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
    // Emptying the box resets isSearched, so typing again restarts live searching. The empty
    // keyword itself sends nothing, because loadSearchResults skips it.
    if (this$0.et_search.getEditableText().toString().length() == 0) {
      this$0.isSearched = false;
    }
    // After a search has returned results, isSearched is true and further edits send no request.
    if (!this$0.isSearched) {
      this$0.loadSearchResults(this$0.et_search.getEditableText().toString(), true);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}

/*
 * Completion-button listener that runs the destination search on the current text, replacing
 * earlier results because isReset is true.
 */
package com.garbetix.vision;

import android.view.View;

class SearchDestAct$4 implements View.OnClickListener {
  final /* synthetic */ SearchDestAct this$0;

  SearchDestAct$4(SearchDestAct this$0) {
    this.this$0 = this$0;
  }

  @Override
  public void onClick(View view) {
    if (this$0.et_search.getEditableText().toString() != null) {
      this$0.loadSearchResults(this$0.et_search.getEditableText().toString(), true);
    }
  }
}

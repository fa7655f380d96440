/*
 * Success callback for the destination search. It keeps the isReset flag of the request that
 * created it.
 */
package com.garbetix.vision;

import android.view.View;

import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.volley.BasicListRequest;

class SearchDestAct$6 implements BasicListRequest.ListResponseListener<String> {
  final /* synthetic */ SearchDestAct this$0;

  final /* synthetic */ boolean val$isReset;

  SearchDestAct$6(SearchDestAct this$0, boolean val$isReset) {
    this.this$0 = this$0;
    this.val$isReset = val$isReset;
  }

  @Override
  public void onResponse(int tag, BasicResponse<String> response) {
    // A null response leaves the loading indicator visible and the list unchanged.
    if (response != null) {
      this$0.showLoadingGif(false);
      if (response.getContent().size() > 0) {
        // With isReset, old rows are cleared first. Otherwise new rows are appended: 3 existing
        // rows plus 2 returned gives 5.
        if (val$isReset) {
          this$0.data.clear();
        }
        if (this$0.tv_hint.getVisibility() == View.VISIBLE) {
          this$0.tv_hint.setVisibility(View.GONE);
        }
        this$0.data.addAll(response.getContent());
        this$0.adapter.notifyDataSetChanged();
        // Setting isSearched stops the text watcher from searching on later edits.
        this$0.isSearched = true;
      } else {
        // Zero results show the no-content hint and empty the list, whatever isReset is.
        this$0.tv_hint.setVisibility(View.VISIBLE);
        this$0.data.clear();
        this$0.adapter.notifyDataSetChanged();
      }
    }
  }
}

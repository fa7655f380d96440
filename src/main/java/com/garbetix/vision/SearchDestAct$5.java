/*
 * Volley error callback for the destination search. It runs the activity's shared error handling,
 * then hides the loading indicator shown at request start.
 */
package com.garbetix.vision;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchDestAct$5 implements Response.ErrorListener {
  final /* synthetic */ SearchDestAct this$0;

  SearchDestAct$5(SearchDestAct this$0) {
    this.this$0 = this$0;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    this$0.handleVolleyError(error);
    this$0.showLoadingGif(false);
  }
}

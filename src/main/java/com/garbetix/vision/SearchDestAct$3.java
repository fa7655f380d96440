/*
 * Item-click handler for the destination list. The chosen string is posted on the default EventBus
 * as the fixed prefix destination_select_changed followed by the destination, and then this screen
 * and the place picker are both closed.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

class SearchDestAct$3 implements AdapterView.OnItemClickListener {
  final /* synthetic */ SearchDestAct this$0;

  SearchDestAct$3(SearchDestAct this$0) {
    this.this$0 = this$0;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes data, the same list the adapter displays, so the clicked row's text is read
    // straight from it.
    String destination = this$0.data.get(position);
    if (destination != null) {
      EventBus.getDefault().post("destination_select_changed" + destination);
      this$0.finish();
      // Also finishes the screen held in SelectPlaceActivity.instance, which must be non-null when
      // a row is clicked.
      SelectPlaceActivity.instance.finish();
    }
  }
}

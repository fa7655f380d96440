/*
 * Opens the full official result screen when the official section's "more" link is tapped, using
 * the fragment's keyword at the moment of the tap.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.SearchVideoResultAct;
import com.garbetix.vision.adapter.VideoTitleHolder;

class SearchVideoFrag$3 implements VideoTitleHolder.VideoTitleListener {
    final SearchVideoFrag frag;

    SearchVideoFrag$3(SearchVideoFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onMoreClick() {
        SearchVideoResultAct.callMe(frag.getActivity(), frag.keyword, SearchVideoResultAct.SearchType.Official);
    }
}

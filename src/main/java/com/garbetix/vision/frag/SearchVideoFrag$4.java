/*
 * Opens the full community result screen when the community section's "more" link is tapped, using
 * the fragment's keyword at the moment of the tap.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.SearchVideoResultAct;
import com.garbetix.vision.adapter.VideoTitleHolder;

class SearchVideoFrag$4 implements VideoTitleHolder.VideoTitleListener {
    final SearchVideoFrag frag;

    SearchVideoFrag$4(SearchVideoFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onMoreClick() {
        SearchVideoResultAct.callMe(frag.getActivity(), frag.keyword, SearchVideoResultAct.SearchType.User);
    }
}

/*
 * Opens the video detail screen for a tapped icon in a row's icon list; the position argument is
 * ignored.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.adapter.ConcernIconListAdapter;

class ConcernFragment$8 implements ConcernIconListAdapter.IconClickListerner {

    ConcernFragment$8(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void iconClick(String videoId, int position) {
        SpecialSelectDetailAct.callMe(this.fragment.getActivity(), videoId);
    }

    final ConcernFragment fragment;
}

/*
 * Opens the place detail screen when an official video row is tapped. The video's id is the only
 * field copied into the new GoodPlaceBean; the bean's other fields stay unset.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.FindGoodPlaceDetailAct;
import com.garbetix.vision.adapter.OfficialVideoAdapter;
import com.garbetix.vision.model.GoodPlaceBean;
import com.garbetix.vision.model.Video;

class SearchVideoFrag$2 implements OfficialVideoAdapter.Listener {
    final SearchVideoFrag frag;

    SearchVideoFrag$2(SearchVideoFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onItemClick(Video video) {
        GoodPlaceBean place = new GoodPlaceBean();
        place.setId(Integer.valueOf(video.getId()));
        FindGoodPlaceDetailAct.callMe(frag.getActivity(), place);
    }
}

/*
 * Routes taps inside community video rows to other screens, each opened from the fragment's
 * current activity. A null video or user is ignored, and a null place shows a toast instead of
 * opening the place screen. Menu taps do nothing, and name taps pass the name on without a null
 * check.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.POIVideoAct;
import com.garbetix.vision.PartyVideoAct;
import com.garbetix.vision.R;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.UserVideoHolder;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;

class SearchVideoFrag$1 implements UserVideoHolder.Listener {
    final SearchVideoFrag frag;

    SearchVideoFrag$1(SearchVideoFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onItemClick(Video video) {
        if (video != null) {
            SpecialSelectDetailAct.callMe(frag.getActivity(), video);
        }
    }

    @Override
    public void onHeadClick(User user) {
        if (user != null) {
            // Only the user's id is passed, not the whole user object.
            UserHomeAct.callMe(frag.getActivity(), user.getId());
        }

    }

    @Override
    public void onAddressClick(PoiAddress poi) {
        if (poi != null) {
            POIVideoAct.callMe(frag.getActivity(), poi);
        } else {
            AppUtils.showToast(frag.getContext(), R.string.no_address_desc);
        }

    }

    @Override
    public void onMenuClick(Video video) {
    }

    @Override
    public void onNameClick(String name) {
        PartyVideoAct.callMe(frag.getActivity(), name);
    }
}

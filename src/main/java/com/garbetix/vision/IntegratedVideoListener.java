/*
 * Turns taps on grid items into navigation from the IntegratedVideoAct it holds. A video opens its
 * detail screen, an avatar opens the user's home, an address opens its POI videos, and a name
 * opens PartyVideoAct. A null video or user is ignored, while a null address shows a no-address
 * toast.
 */
package com.garbetix.vision;

import com.garbetix.vision.adapter.UserVideoHolder;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;

class IntegratedVideoListener implements UserVideoHolder.Listener {
    final IntegratedVideoAct activity;

    IntegratedVideoListener(IntegratedVideoAct act) {
        activity = act;
    }

    @Override
    public void onItemClick(Video videoBean) {
        if (videoBean != null) {
            SpecialSelectDetailAct.callMe(activity, videoBean);
        }
    }

    @Override
    public void onHeadClick(User user) {
        if (user != null) {
            UserHomeAct.callMe(activity, user.getId());
        }
    }

    @Override
    public void onAddressClick(PoiAddress address) {
        if (address != null) {
            POIVideoAct.callMe(activity, address);
        }
        else {
            AppUtils.showToast(activity.getApplicationContext(), R.string.no_address_desc);
        }
    }

    @Override
    public void onMenuClick(Video bean) {
        // do nothing
    }

    @Override
    public void onNameClick(String name) {
        PartyVideoAct.callMe(activity, name);
    }

}

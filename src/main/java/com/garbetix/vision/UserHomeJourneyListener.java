/*
 * Handles taps on the user home journey list. An item tap opens SpecialSelectDetailAct for that
 * video, and name and menu taps are ignored.
 */
package com.garbetix.vision;

import com.garbetix.vision.adapter.UserJourneyAdapter;
import com.garbetix.vision.model.Video;

class UserHomeJourneyListener implements UserJourneyAdapter.Listener {
    final UserHomeAct act;

    UserHomeJourneyListener(UserHomeAct act) {
        this.act = act;
    }

    @Override
    public void onNameClick(String userId) {

    }

    @Override
    public void onItemClick(Video data) {
        if (data != null) {
            SpecialSelectDetailAct.callMe(act, data);
        }
    }

    @Override
    public void onMenuClick(Video data, final int position) {

    }
}

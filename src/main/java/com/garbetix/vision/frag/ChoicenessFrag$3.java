/*
 * Handles taps on ChoicenessFrag list items by recording the tapped position and opening a screen
 * for that video or for its uploader.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.MediaCenterAct;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.IndexChoicenessAdapter;
import com.garbetix.vision.model.Video;

class ChoicenessFrag$3 implements IndexChoicenessAdapter.Listener {
    final ChoicenessFrag frag;

    ChoicenessFrag$3(ChoicenessFrag frag){
        this.frag=frag;
    }

    @Override
    public void onItemClick(Video video, int position) {
        if (video != null) {
            // Remembered so the fragment can apply the favour and comment changes from the detail
            // screen to this item when they come back as an event.
            frag.clickedPosition = position;
            SpecialSelectDetailAct.callMe(frag.getActivity(), video, SpecialSelectDetailAct.Type.VideoList);
        }
    }

    @Override
    public void onHeadClick(Video video, int position) {
        if (video != null && video.getUser() != null) {
            frag.clickedPosition = position;
            // Role 1 opens MediaCenterAct and role 0 opens UserHomeAct, both with the user id as a
            // string. Any other role opens nothing, but the position is still recorded.
            if (video.getUser().getRole() == 1)
                MediaCenterAct.callMe(frag.getActivity(), video.getUser().getId() + "");
            else if (video.getUser().getRole() == 0)
                UserHomeAct.callMe(frag.getActivity(), video.getUser().getId() + "");
        }
    }
}

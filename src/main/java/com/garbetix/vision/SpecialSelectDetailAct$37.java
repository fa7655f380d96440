/*
 * Success callback for a follow request: it marks the activity's video as followed, switches the
 * follow UI, hides the loading animation, and announces the change.
 */
package com.garbetix.vision;

import com.garbetix.vision.event.ChangeFollowEvent;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

class SpecialSelectDetailAct$37 implements BasicRequest.ResponseListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$37(SpecialSelectDetailAct specialselectdetailact) {
        this.activity = specialselectdetailact;
    }

    public void onResponse(int rc, Object response) {
        this.activity.video.setUfollowed(true);
        this.activity.setFollowUi(true);
        this.activity.showLoadingGif(false);
        // Both a plain string and a typed ChangeFollowEvent go to the default EventBus, so
        // subscribers of either kind are notified.
        EventBus.getDefault().post("action_follow_changed");
        ChangeFollowEvent ce = new ChangeFollowEvent();
        ce.setFollow(true);
        EventBus.getDefault().post(ce);
    }
}

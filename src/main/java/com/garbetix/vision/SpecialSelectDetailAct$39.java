/*
 * Success callback for an unfollow request: it marks the activity's video as not followed,
 * switches the follow UI, hides the loading animation, and announces the change.
 */
package com.garbetix.vision;

import com.garbetix.vision.event.ChangeFollowEvent;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

class SpecialSelectDetailAct$39 implements BasicRequest.ResponseListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$39(SpecialSelectDetailAct specialselectdetailact) {
        this.activity = specialselectdetailact;
    }

    public void onResponse(int rc, Object response) {
        this.activity.video.setUfollowed(false);
        this.activity.setFollowUi(false);
        this.activity.showLoadingGif(false);
        // Both a plain string and a typed ChangeFollowEvent go to the default EventBus, so
        // subscribers of either kind are notified.
        EventBus.getDefault().post("action_follow_changed");
        ChangeFollowEvent ce = new ChangeFollowEvent();
        ce.setFollow(false);
        EventBus.getDefault().post(ce);
    }
}

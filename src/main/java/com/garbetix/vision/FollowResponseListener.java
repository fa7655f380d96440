/*
 * After a successful follow request, marks the profile as followed on the home screen. It then
 * announces the change on the default EventBus twice, as a string action and as a
 * ChangeFollowEvent.
 */
package com.garbetix.vision;

import com.garbetix.vision.event.ChangeFollowEvent;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

class FollowResponseListener implements BasicRequest.ResponseListener {
    final UserHomeAct act;

    FollowResponseListener(UserHomeAct act) {
        this.act = act;
    }

    @Override
    public void onResponse(int status, Object data) {
        act.updateFollowState(true);
        EventBus.getDefault().post("action_follow_changed");

        ChangeFollowEvent event = new ChangeFollowEvent();
        event.setFollow(true);
        EventBus.getDefault().post(event);
    }
}

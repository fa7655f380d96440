/*
 * Binds a loaded profile into the header, then requests the first page of that user's videos,
 * restarting from page zero.
 */
package com.garbetix.vision;

import com.garbetix.vision.model.User;
import com.garbetix.vision.volley.BasicRequest;

class UserInfoResponseListener implements BasicRequest.ResponseListener<User> {
    final UserHomeAct act;

    UserInfoResponseListener(UserHomeAct act) {
        this.act = act;
    }

    @Override
    public void onResponse(int status, User data) {
        act.bindUser(data);
        act.loadVideos(true, data.getId());
    }
}

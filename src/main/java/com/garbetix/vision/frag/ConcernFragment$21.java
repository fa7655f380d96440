/*
 * Success handler for unfollowUser: clears the followed flag on the target chosen by actionType,
 * then redraws and posts "action_follow_changed".
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

class ConcernFragment$21 implements BasicRequest.ResponseListener<Object> {

    ConcernFragment$21(ConcernFragment fragment, int actionType, int position) {
        this.fragment = fragment;
        this.actionType = actionType;
        this.position = position;
    }

    public void onResponse(int rspCode, Object response) {
        // Types 1 and 3 index followUsers by position (0 for type 1), and type 2 targets the
        // single recommendUser; any other value only redraws.
        if (this.actionType == 1) {
            this.fragment.followUsers.get(this.position).setFollowed(false);
        } else if (this.actionType == 2) {
            this.fragment.recommendUser.setFollowed(false);
        } else if (this.actionType == 3) {
            this.fragment.followUsers.get(this.position).setFollowed(false);
        }
        this.fragment.loadMoreAdapter.notifyDataSetChanged();
        EventBus.getDefault().post("action_follow_changed");
    }

    final ConcernFragment fragment;
    final int actionType;
    final int position;
}

/*
 * Success handler for followUser: marks the target chosen by actionType as followed, redraws the
 * list and posts "action_follow_changed" on EventBus.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

class ConcernFragment$19 implements BasicRequest.ResponseListener<Object> {

    ConcernFragment$19(ConcernFragment fragment, int actionType, int position) {
        this.fragment = fragment;
        this.actionType = actionType;
        this.position = position;
    }

    public void onResponse(int rspCode, Object response) {
        // Types 1 and 3 both mark followUsers at the stored position, and the head-view listener
        // always sends position 0 with type 1; type 2 marks recommendUser.
        if (this.actionType == 1) {
            this.fragment.followUsers.get(this.position).setFollowed(true);
        } else if (this.actionType == 2) {
            this.fragment.recommendUser.setFollowed(true);
        } else if (this.actionType == 3) {
            this.fragment.followUsers.get(this.position).setFollowed(true);
        }
        this.fragment.loadMoreAdapter.notifyDataSetChanged();
        EventBus.getDefault().post("action_follow_changed");
    }

    final ConcernFragment fragment;
    final int actionType;
    final int position;
}

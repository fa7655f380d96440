/*
 * Success handler for loadRecommendFollowUsers: replaces the contents of the shared followUsers
 * list in place with the returned users.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.User;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.List;

class ConcernFragment$13 implements BasicListRequest.ListResponseListener<User> {

    ConcernFragment$13(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(int rspCode, BasicResponse<User> response) {
        if (response != null) {
            // Cleared before the content check, so a non-null response with a null or empty list
            // leaves followUsers empty; a null response leaves it untouched.
            this.fragment.followUsers.clear();
            List<User> userList = response.getContent();
            if (userList != null && !userList.isEmpty()) {
                this.fragment.followUsers.addAll(userList);
            }

        }
    }

    final ConcernFragment fragment;
}

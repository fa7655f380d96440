/*
 * Success handler for unFavorTravelVideo: clears the favored flag on the model at position, lowers
 * its count and drops the returned user from its favor list, then redraws that row.
 */
package com.garbetix.vision.frag;

import android.widget.ImageView;

import com.garbetix.vision.R;
import com.garbetix.vision.model.ConcernModel;
import com.garbetix.vision.model.ConcernUser;
import com.garbetix.vision.model.User;
import com.garbetix.vision.volley.BasicRequest;

import java.util.Iterator;

class ConcernFragment$25 implements BasicRequest.ResponseListener<User> {

    ConcernFragment$25(ConcernFragment fragment, ImageView icon, int position) {
        this.fragment = fragment;
        this.icon = icon;
        this.position = position;
    }

    public void onResponse(int rspCode, User user) {
        this.icon.setImageResource(R.drawable.dianzan_line_unfavored);
        ConcernModel concernModel = this.fragment.concernModels.get(this.position);
        concernModel.setFavored(false);
        // The guard keeps the count from going below zero: 3 becomes 2, while 0 stays 0.
        if (concernModel.getFavorCount() > 0) {
            concernModel.setFavorCount(concernModel.getFavorCount() - 1);
        }
        // Removing through the iterator drops every entry whose user id equals the returned user's
        // id, without a ConcurrentModificationException.
        Iterator i = concernModel.getFavorList().iterator();
        while (i.hasNext()) {
            User u = ((ConcernUser) i.next()).getUser();
            if (u.getId().equals(user.getId())) {
                i.remove();
            }
        }
        this.fragment.concernModels.set(this.position, concernModel);
        // Plus one for the head view, as in the favor handler.
        this.fragment.loadMoreAdapter.notifyItemChanged(this.position + 1, "favor");
        this.icon.setClickable(true);
    }

    final ConcernFragment fragment;
    final ImageView icon;
    final int position;
}

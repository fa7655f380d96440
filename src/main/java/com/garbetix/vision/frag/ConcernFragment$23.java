/*
 * Success handler for favorTravelVideo: marks the model at position as favored, adds one to its
 * count and puts the returned user first in its favor list, then redraws only that row.
 */
package com.garbetix.vision.frag;

import android.widget.ImageView;

import com.garbetix.vision.R;
import com.garbetix.vision.model.ConcernModel;
import com.garbetix.vision.model.ConcernUser;
import com.garbetix.vision.model.User;
import com.garbetix.vision.volley.BasicRequest;

class ConcernFragment$23 implements BasicRequest.ResponseListener<User> {

    ConcernFragment$23(ConcernFragment fragment, ImageView icon, int position) {
        this.fragment = fragment;
        this.icon = icon;
        this.position = position;
    }

    public void onResponse(int rspCode, User user) {
        this.icon.setImageResource(R.drawable.diazan_line_favored);
        ConcernModel concernModel = this.fragment.concernModels.get(this.position);
        ConcernUser concernUser = new ConcernUser();
        concernUser.setUser(user);
        concernModel.setFavored(true);
        concernModel.setFavorCount(concernModel.getFavorCount() + 1);
        concernModel.getFavorList().add(0, concernUser);
        this.fragment.concernModels.set(this.position, concernModel);
        // The adapter position is the data index plus one, matching the single head view added in
        // initViews; the "favor" payload asks for a partial rebind.
        this.fragment.loadMoreAdapter.notifyItemChanged(this.position + 1, "favor");
        // Re-enables the icon that the click listener disabled while the request was in flight.
        this.icon.setClickable(true);
    }

    final ConcernFragment fragment;
    final ImageView icon;
    final int position;
}

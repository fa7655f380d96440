/*
 * Failure handler for unFavorTravelVideo: like the favor failure handler, it undoes the early
 * selection flip and unlocks the icon.
 */
package com.garbetix.vision.frag;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ConcernFragment$24 implements Response.ErrorListener {

    ConcernFragment$24(ConcernFragment fragment, ImageView icon) {
        this.fragment = fragment;
        this.icon = icon;
    }

    public void onErrorResponse(VolleyError error) {
        this.fragment.handleError(error);
        this.icon.setSelected(!this.icon.isSelected());
        this.icon.setClickable(true);
    }

    final ConcernFragment fragment;
    final ImageView icon;
}

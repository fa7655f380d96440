/*
 * Handles actions on feed rows: opening a user's page, sharing, commenting, favoring and opening a
 * video. Commenting and favoring need a logged-in user, and favoring leaves the final icon state
 * to the success and failure handlers of the request.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.ImageView;

import com.garbetix.vision.LoginAct;
import com.garbetix.vision.MediaCenterAct;
import com.garbetix.vision.ShareDialogAct;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.ConcernUserAdapter;
import com.garbetix.vision.model.ConcernModel;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.UserPreference;

class ConcernFragment$6 implements ConcernUserAdapter.ItemClickListener {

    ConcernFragment$6(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onUserIconClick(User user) {
        if (user != null) {
            // Role 1 opens the media center page; any other role opens the user home page.
            if (user.getRole() == 1) {
                MediaCenterAct.callMe(this.fragment.getActivity(), user.getId());
            } else {
                UserHomeAct.callMe(this.fragment.getActivity(), user.getId());
            }
        }
    }

    public void onShareClick(ConcernModel concernModel) {
        // Only the name, image, summary and links are copied into the Video handed to the share
        // screen.
        Video video = new Video();
        video.setName(concernModel.getName());
        video.setImageHref(concernModel.getImageHref());
        video.setSummary(concernModel.getSummary());
        video.setLinks(concernModel.getLinks());
        ShareDialogAct.callMe(this.fragment.getActivity(), video);
    }

    public void onCommentClick(String videoId, int position) {
        if (UserPreference.hasUserWithLogin(this.fragment.getActivity())) {
            this.fragment.showCommentBar(videoId, null, position);
        } else {
            // Without a login the tap opens the login screen instead of the bar.
            LoginAct.callMe(this.fragment.getActivity());
        }
    }

    public void onFavorClick(int videoId, View v, int position) {
        // Without a login the tap does nothing.
        if (UserPreference.hasUserWithLogin(this.fragment.getActivity())) {
            // Stays disabled until a response arrives, so a second tap cannot send an overlapping
            // request.
            v.setClickable(false);
            // A selected icon means the video is currently favored, so it sends the unfavor
            // request; the selection flips at once, and the failure handlers flip it back.
            if (v.isSelected()) {
                this.fragment.unFavorTravelVideo(String.valueOf(videoId), (ImageView) v, position);
                v.setSelected(false);
            } else {
                this.fragment.favorTravelVideo(String.valueOf(videoId), (ImageView) v, position);
                v.setSelected(true);
            }
        }
    }

    public void onitemClick(String videoId) {
        SpecialSelectDetailAct.callMe(this.fragment.getActivity(), videoId);
    }

    final ConcernFragment fragment;
}

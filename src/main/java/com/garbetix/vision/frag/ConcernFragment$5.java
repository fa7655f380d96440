/*
 * Handles clicks in the list's head view for three kinds of target: the first followed user
 * (source 1), the recommended user and its videos (source 2), and items of followUsers (source 3).
 * Opening a profile records clickSource, and for items also clickedPosition, so that onEvent can
 * update the right entry when the follow state changes there. Follow buttons call followUser or
 * unfollowUser with the matching action type and position.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.ConcernUserAdapter;
import com.garbetix.vision.model.RecommendUserBean;
import com.garbetix.vision.model.ThemeVideoListBean;
import com.garbetix.vision.model.User;

class ConcernFragment$5 implements ConcernUserAdapter.HeadViewClickListener {

    ConcernFragment$5(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onHeadRecommend(User user) {
        if (null != user) {
            // Source 1 makes onEvent update followUsers at index 0.
            this.fragment.clickSource = 1;
            UserHomeAct.callMe(this.fragment.getActivity(), user.getId());
        }
    }

    /**
     * Position 0 with type 1 makes the follow handlers update followUsers at index 0.
     */
    public void onFollowRecommend(User user) {
        if (null != user)
            this.fragment.followUser(user.getId(), 1, 0);
    }

    public void onFollowedRecommend(User user) {
        if (null != user)
            this.fragment.unfollowUser(user.getId(), 1, 0);
    }

    public void onHeadClick(RecommendUserBean user) {
        if (user != null) {
            this.fragment.clickSource = 2;
            UserHomeAct.callMe(this.fragment.getActivity(), user.getId());
        }
    }

    public void onFollowClick(RecommendUserBean user) {
        if (null != user)
            this.fragment.followUser(user.getId(), 2, 0);
    }

    public void onFollowedClick(RecommendUserBean user) {
        if (null != user)
            this.fragment.unfollowUser(user.getId(), 2, 0);
    }

    public void onVideoLeftClick(RecommendUserBean user) {
        // The left video needs at least one entry in the list and the right video at least two;
        // concatenating with an empty string turns the id into a string.
        if (null != user && user.getTvlist().size() > 0) {
            this.fragment.clickSource = 2;
            SpecialSelectDetailAct.callMe(this.fragment.getActivity(), ((ThemeVideoListBean) user.getTvlist().get(0)).getId() + "");
        }
    }

    public void onVideoRightClick(RecommendUserBean user) {
        if (null != user && user.getTvlist().size() > 1) {
            this.fragment.clickSource = 2;
            SpecialSelectDetailAct.callMe(this.fragment.getActivity(), ((ThemeVideoListBean) user.getTvlist().get(1)).getId() + "");
        }
    }

    public void onHeadItemClick(User user) {
        if (null != user) {
            // indexOf matches by equals and gives -1 when the user is absent, a value onEvent
            // skips.
            int position = this.fragment.followUsers.indexOf(user);
            this.fragment.clickedPosition = position;
            this.fragment.clickSource = 3;
            UserHomeAct.callMe(this.fragment.getActivity(), user.getId());
        }
    }

    public void onFollowItemClick(User user) {
        if (null != user) {
            // The index is passed as the position so that the follow handler updates this same
            // entry.
            int position = this.fragment.followUsers.indexOf(user);
            this.fragment.followUser(user.getId(), 3, position);
        }
    }

    public void onFollowedTtemClick(User user) {
        if (null != user) {
            int position = this.fragment.followUsers.indexOf(user);
            this.fragment.unfollowUser(user.getId(), 3, position);
        }
    }

    final ConcernFragment fragment;
}

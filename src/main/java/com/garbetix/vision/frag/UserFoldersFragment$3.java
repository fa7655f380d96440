/*
 * Shows the activity's loading animation. It is posted to the swipe layout, so it runs later on
 * the view's UI thread.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.BaseActivity;

class UserFoldersFragment$3 implements Runnable {
    private final UserFoldersFragment fragment;

    UserFoldersFragment$3(UserFoldersFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        ((BaseActivity) fragment.getActivity()).showLoadingGif(true);
    }
}

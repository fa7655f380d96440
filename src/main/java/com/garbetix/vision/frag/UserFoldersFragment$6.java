/*
 * A positive click in the message dialog starts deleting the folder chosen from the menu.
 */
package com.garbetix.vision.frag;

class UserFoldersFragment$6 extends AppMessageDialog.Listener {
    final UserFoldersFragment fragment;

    UserFoldersFragment$6(UserFoldersFragment fragment) {
        this.fragment = fragment;
    }

    public void onPositiveClick()
    {
      fragment.deleteFolder();
    }
}

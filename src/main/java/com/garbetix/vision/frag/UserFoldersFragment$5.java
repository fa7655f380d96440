/*
 * Responds to a pick in the folder option dialog by opening the delete confirmation. The chosen
 * index is not checked, so any entry leads to the confirmation.
 */
package com.garbetix.vision.frag;

import android.content.DialogInterface;

class UserFoldersFragment$5 implements DialogInterface.OnClickListener {
    private final UserFoldersFragment fragment;

    UserFoldersFragment$5(UserFoldersFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        fragment.showDeleteDialog();
    }
}

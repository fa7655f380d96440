/*
 * Routes taps from folder cells. The favourites tile opens the favourites screen for the
 * fragment's user. The drafts tile opens drafts with a null argument. A folder opens that folder's
 * videos. The menu button opens the option dialog.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.FolderVideoAct;
import com.garbetix.vision.UserCollectAct;
import com.garbetix.vision.VideoDraftAct;
import com.garbetix.vision.adapter.UserFolderHolder;
import com.garbetix.vision.model.VideoFolder;

class UserFoldersFragment$4 implements UserFolderHolder.FolderListener {
    private final UserFoldersFragment fragment;

    UserFoldersFragment$4(UserFoldersFragment fragment) {
        this.fragment = fragment;
    }
    public void onCollectClick() {
        UserCollectAct.callMe(fragment.getActivity(), fragment.userId);
    }

    public void onDraftClick()
    {
      VideoDraftAct.callMe(fragment.getActivity(), null);
    }

    public void onItemClick(VideoFolder folder)
    {
      FolderVideoAct.callMe(fragment.getActivity(), folder, fragment.userId);
    }

    public void onMenuClick(VideoFolder folder)
    {
      // The folder is stored before the dialog opens because the delete path later reads
      // fragment.folder to build its URL.
      fragment.folder = folder;
      fragment.showOptionDialog();
    }
}

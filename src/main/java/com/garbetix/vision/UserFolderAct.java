/*
 * Shows the current user's folders in a UserFoldersFragment with swiping turned off, under a title
 * set from the my_folder string. The user comes from UserPreference and not from the intent.
 */
package com.garbetix.vision;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.frag.UserFoldersFragment;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;

public class UserFolderAct extends BaseActivity {
  /**
   * Starts the screen with no extras, since the user is read from stored preferences.
   */
  public static void callMe(Context act) {
    AppUtils.callActivity(act, UserFolderAct.class);
  }
  private final static String tag = "UserFolderAct";

  @Bind(R.id.tv_title)
  TextView titleView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_folder_video);
    ButterKnife.bind(this);
    titleView.setText(R.string.my_folder);
    UserFoldersFragment fragment = new UserFoldersFragment();
    fragment.setSwipeEnable(false);
    User currentUser = UserPreference.getUser(this);
    // With no stored user, setUserId is never called on the fragment.
    if(currentUser != null){
      fragment.setUserId(currentUser.getId());
    }
    // Added only on first creation; after a saved state the fragment is restored.
    if (savedInstanceState == null) {
      addFragment(R.id.lay_container, fragment, tag);
    }
  }
}

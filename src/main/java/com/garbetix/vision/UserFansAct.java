/*
 * Shows a user's fans in a UserFansFrag set to Fans mode, for the user id passed in the "id"
 * extra, and pairs analytics page tracking across onResume and onPause.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbetix.vision.frag.UserFansFrag;
import com.umeng.analytics.MobclickAgent;

public class UserFansAct extends BaseActivity {
  public static void callMe(Activity act, String userId) {
    Intent intent = new Intent(act, UserFansAct.class);
    intent.putExtra("id", userId);
    act.startActivity(intent);
  }
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_fans);
    // The fragment is added only on first creation; after a saved state, the fragment manager
    // restores it.
    if (savedInstanceState == null) {
      String uid = getIntent().getStringExtra("id");
      UserFansFrag frag = new UserFansFrag();
      frag.setUserId(uid);
      frag.setType(UserFansFrag.Type.Fans);
      addFragment(R.id.lay_container, frag, tag);
    }
  }


  /**
   * An instance field, so it is already set when onCreate uses it as the fragment tag, and it also
   * serves as the analytics page name.
   */
  private final String tag = "UserFansAct";
  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(tag);
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(tag);
    MobclickAgent.onPause(this);
  }

}

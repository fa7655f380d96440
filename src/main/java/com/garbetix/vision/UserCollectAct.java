/*
 * Shows a user's collections on three swipeable pages (picks, places and videos) with a segmented
 * tab bar above them. The user id arrives in the "id" extra and is passed only to the video page.
 * The tab bar and the pager update each other through a pair of listeners, and analytics page
 * tracking is paired across onResume and onPause using the same tag.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garbetix.vision.frag.ChoicenessFrag;
import com.garbetix.vision.frag.FindGoodPlaceFrag;
import com.garbetix.vision.frag.UserVideoFrag;
import com.umeng.analytics.MobclickAgent;

public class UserCollectAct extends BaseActivity {
  @Bind(R.id.view_segment) SegmentTabLayout segmentTabs;
  @Bind(R.id.view_pager) ViewPager pager;
  private final String tag = "UserCollectAct";

  /**
   * The id is stored under "id", the key onCreate reads back.
   */
  public static void callMe(Activity act, String userId) {
    Intent intent = new Intent(act, UserCollectAct.class);
    intent.putExtra("id", userId);
    act.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_collect);
    ButterKnife.bind(this);
    // The tab titles must stay in the same order as the adapter positions below.
    segmentTabs.setTabData(new String[] { "精选", "目的地", "视频" });
    final String uid = getIntent().getStringExtra("id");
    // Position 0 is ChoicenessFrag, 1 is FindGoodPlaceFrag in CollectPlace mode, and 2 is
    // UserVideoFrag with the user id. Because getCount is 3, the final null is never returned.
    pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override public Fragment getItem(int position) {
        if (position == 1) {
          FindGoodPlaceFrag frag = new FindGoodPlaceFrag();
          frag.setType(FindGoodPlaceFrag.Type.CollectPlace);
          return frag;
        }  else if (position == 2) {
          UserVideoFrag userVideoFrag = new UserVideoFrag();
          userVideoFrag.setCollect(uid);
          return userVideoFrag;
        }else if(position == 0){
          return new ChoicenessFrag();
        }
        return null;
      }

      @Override public int getCount() {
        return 3;
      }
    });
    segmentTabs.setOnTabSelectListener(new OnTabSelectListener() {
      @Override public void onTabSelect(int position) {
        // Selecting a tab moves the pager, and the page listener below moves the tab, which keeps
        // the two in sync in both directions.
        pager.setCurrentItem(position);
      }

      @Override public void onTabReselect(int position) {

      }

      @Override public void OnPageChangeSelect(int p) {

      }
    });
    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        segmentTabs.setCurrentTab(position);
      }
    });
  }


  @Override protected void onResume() {
    super.onResume();
    // onPageStart and onPageEnd use the same tag so that analytics can pair them.
    MobclickAgent.onPageStart(tag);
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(tag);
    MobclickAgent.onPause(this);
  }

}

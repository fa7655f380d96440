/*
 * Hosts a UserFansFrag in Follow mode for one user id. callMe launches it with that id as an
 * extra, onCreate passes the id to the fragment, and resume/pause report the page to Umeng
 * analytics.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbetix.vision.frag.UserFansFrag;
import com.umeng.analytics.MobclickAgent;

public class UserFollowAct extends BaseActivity {

    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follow);

        // Skipped on recreation, since the restored fragment would otherwise be added twice.
        if(null == savedInstanceState) {
        	String id = getIntent().getStringExtra("id");
        	UserFansFrag frag = new UserFansFrag();
        	frag.setUserId(id);
        	frag.setType(UserFansFrag.Type.Follow);
        	addFragment(R.id.lay_container, frag, pageName);
        }
    }
    
    /**
     * Serves as both the fragment tag and the analytics page name, so each onPageStart pairs with
     * an onPageEnd.
     */
    private final String pageName = "UserFollowAct";
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart(pageName);
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd(pageName);
    	MobclickAgent.onPause(this);
    }
    
    public static void callMe(Activity act, String id) {
        Intent intent = new Intent(act, UserFollowAct.class);
        intent.putExtra("id", id);
        act.startActivity(intent);
    }
}

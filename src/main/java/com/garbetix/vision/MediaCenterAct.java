/*
 * Hosts a MediaCenterFrag, optionally for a given user id, and stops all JCVideoPlayer playback
 * whenever the screen pauses or is destroyed.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.garbetix.vision.frag.MediaCenterFrag;
import com.garbetix.vision.util.AppUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class MediaCenterAct extends BaseActivity {
	
	public static void callMe(Activity context, String userId) {
		Intent intent = new Intent(context, MediaCenterAct.class);
		intent.putExtra("id", userId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent-status flag is added only when AppUtils.isAfterAPI19 returns true.
		if (AppUtils.isAfterAPI19()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_media_center);
		
		Intent intent = getIntent();
		String userId = intent.getStringExtra("id");
		MediaCenterFrag fragment = new MediaCenterFrag();
		// An absent or empty id leaves the fragment's user id unset.
		if (userId != null && userId.equals("")== false) {
			fragment.setUserId(userId);
		}
		addFragment(R.id.lay_container, fragment, "MediaCenterAct");		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		JCVideoPlayer.releaseAllVideos();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		JCVideoPlayer.releaseAllVideos();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first goes to JCVideoPlayer.backPress; if it handles the press the event is
		// consumed, otherwise the activity finishes and the key still reaches the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (JCVideoPlayer.backPress()) {
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}

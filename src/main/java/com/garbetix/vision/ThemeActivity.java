/*
 * Hosts a ThemeFragment, started with either a VideoThemeBean under "data" or an id string under
 * "id". When AppUtils.isAfterAPI19() is true, the status bar is made translucent before the layout
 * is set. JCVideoPlayer videos are released on pause and on destroy, and the back key goes to the
 * player first.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.garbetix.vision.frag.ThemeFragment;
import com.garbetix.vision.model.VideoThemeBean;
import com.garbetix.vision.util.AppUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class ThemeActivity extends BaseActivity{
    public static void callMe(Activity from,VideoThemeBean data){
        Intent intent=new Intent(from,ThemeActivity.class);
        intent.putExtra("data",data);
        from.startActivity(intent);
    }

    public static void callMe(Activity from,String id){
        Intent intent=new Intent(from,ThemeActivity.class);
        intent.putExtra("id",id);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isAfterAPI19()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_media_center);

        VideoThemeBean data= getIntent().getParcelableExtra("data");
        ThemeFragment fragment=new ThemeFragment();

        // The bean takes priority; the id is read only when no bean was passed, and it may be
        // null.
        if (data!=null){
            fragment.setUpData(data);
        }else {
            fragment.setUpData(getIntent().getStringExtra("id"));
        }

        addFragment(R.id.lay_container,fragment,"ThemeActivity");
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
        // A true backPress result means the player consumed the key. Otherwise the activity
        // finishes and the event still goes on to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (JCVideoPlayer.backPress()) {
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}

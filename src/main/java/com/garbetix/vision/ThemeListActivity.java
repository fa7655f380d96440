/*
 * Screen that starts without extras and places a ThemeListFrag into its container. Its pause and
 * destroy overrides only call through to the base class.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbetix.vision.frag.ThemeListFrag;

public class ThemeListActivity extends BaseActivity{
    public static void callMe(Activity from){
        from.startActivity(new Intent(from,ThemeListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_list);
        addFragment(R.id.lay_container, new ThemeListFrag(),"ThemeListActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}

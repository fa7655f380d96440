/*
 * Hosts a FindGoodPlaceFrag set to the FindPlace type in lay_container, and reports resume and
 * pause to MobclickAgent.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbetix.vision.frag.FindGoodPlaceFrag;
import com.umeng.analytics.MobclickAgent;

public class FindGoodPlaceActivity extends BaseActivity {
    private final String tag = "FindGoodPlaceActivity";

    public static void callMe(Activity act){
        act.startActivity(new Intent(act, FindGoodPlaceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_good_place);

        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing one, so adding it again would stack a second copy.
        if(savedInstanceState == null){
            FindGoodPlaceFrag listFrag = new FindGoodPlaceFrag();
            listFrag.setType(FindGoodPlaceFrag.Type.FindPlace);
            addFragment(R.id.lay_container, listFrag, tag);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

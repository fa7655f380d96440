package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbetix.vision.frag.MustGoFrag;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts a MustGoFrag in the lay_container of activity_must_go, with no arguments. It also reports
 * resume and pause to Umeng analytics.
 */
public class MustGoActivity extends BaseActivity {
    private final String TAG = "MustGoActivity";

    public static void callMe(Activity activity) {
        Intent intent = new Intent(activity, MustGoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_must_go);

        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing one, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            MustGoFrag frag = new MustGoFrag();
            addFragment(R.id.lay_container, frag, TAG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called in onResume here and in onPause below, so Umeng sees each time the screen is
        // shown or hidden.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}

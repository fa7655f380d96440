/*
 * Hosts a ChoicenessFrag in lay_container and reports page start, page end, resume and pause to
 * Umeng's MobclickAgent under TAG.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.garbetix.vision.frag.ChoicenessFrag;
import com.umeng.analytics.MobclickAgent;

public class ChoicenessListActivity extends BaseActivity {

    private final String TAG = "ChoicenessListActivity";

    public static void callMe(Activity act) {
        Intent intent = new Intent(act, ChoicenessListActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choiceness_list);
        ButterKnife.bind(this);

        // On recreation the fragment manager restores the fragment, so it is added only on first
        // creation to avoid a duplicate.
        if (savedInstanceState == null) {
            ChoicenessFrag frag = new ChoicenessFrag();
            addFragment(R.id.lay_container, frag, TAG);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the page-start and resume calls in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

}

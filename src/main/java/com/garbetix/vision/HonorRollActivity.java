/*
 * Hosts an HonorRollFrag under a fixed title, filled from intent extras. callMe packs a post id
 * under "id" and a list of HonorListBean under "HonorList". onCreate reads both back and passes
 * them to the fragment through setUp before adding it to lay_container.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garbetix.vision.frag.HonorRollFrag;
import com.garbetix.vision.model.HonorListBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HonorRollActivity extends BaseActivity {
    private final String tag = "HonorRollActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_good_place_detail);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("补充景点视频的用户");

        // Skipped on recreation, when the framework restores previously added fragments by itself
        // and a second add would stack a copy.
        if (savedInstanceState == null) {
            String postId = getIntent().getStringExtra("id");
            ArrayList<HonorListBean> guestList = getIntent().getParcelableArrayListExtra("HonorList");
            HonorRollFrag fragment = new HonorRollFrag();
            fragment.setUp(guestList, postId);
            addFragment(R.id.lay_container, fragment, tag);
        }
    }

    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    public static void callMe(Activity activity, String postId,  ArrayList<HonorListBean> list) {
        Intent intent = new Intent(activity, HonorRollActivity.class);
        intent.putExtra("id", postId);
        intent.putParcelableArrayListExtra("HonorList", list);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }
}

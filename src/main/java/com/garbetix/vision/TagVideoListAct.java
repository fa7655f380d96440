/*
 * Lists the videos for one tag. The tag arrives as the "data" extra, its name becomes the title,
 * and an OfficialVideoListFrag filtered by that name is placed in lay_container.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.frag.OfficialVideoListFrag;
import com.garbetix.vision.model.VideoTag;
import com.umeng.analytics.MobclickAgent;

public class TagVideoListAct extends BaseActivity {

    private final String logTag = TagVideoListAct.class.getSimpleName();

    @Bind(R.id.tv_title)
    TextView titleView;

    public static void callMe(Activity activity, VideoTag tag){
        Intent intent = new Intent(activity, TagVideoListAct.class);
        intent.putExtra("data", tag);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_video);
        ButterKnife.bind(this);

        VideoTag tag = getIntent().getParcelableExtra("data");
        titleView.setText(tag.getName());
        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            OfficialVideoListFrag frag = new OfficialVideoListFrag();
            frag.setTags(tag.getName());
            addFragment(R.id.lay_container, frag, logTag);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing opened here is closed by onPageEnd in onPause under the same logTag.
        MobclickAgent.onPageStart(logTag); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息。
        MobclickAgent.onPause(this);
    }
}

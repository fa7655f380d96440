/*
 * Screen that shows video search results for one keyword, as either official or community videos
 * depending on the SearchType passed to callMe. onCreate reads the type and keyword from the
 * launching intent and sets the title. On first creation it adds an OfficialVideoListFrag or a
 * UserVideoFrag, carrying the keyword, to lay_container.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garbetix.vision.frag.BaseFragment;
import com.garbetix.vision.frag.OfficialVideoListFrag;
import com.garbetix.vision.frag.UserVideoFrag;
import com.umeng.analytics.MobclickAgent;

public class SearchVideoResultAct extends BaseActivity {
    private final String TAG = "SearchVideoResultAct";

    public static void callMe(Activity activity, String keyword, SearchType type) {
        Intent intent = new Intent(activity, SearchVideoResultAct.class);
        intent.putExtra("keyword", keyword);
        // The enum travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_video);

        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        SearchType type = (SearchType) getIntent().getSerializableExtra("type");
        // Any type other than Official, including a missing extra (null), is handled as community.
        // Calling equals on the constant cannot throw on null.
        if(SearchType.Official.equals(type)) {
            tv_title.setText(R.string.official_video);
        } else {
            tv_title.setText(R.string.community_video);
        }

        String keyword = getIntent().getStringExtra("keyword");

        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only when there is no saved state; otherwise a second copy would stack in the container.
        if (savedInstanceState == null) {
            BaseFragment fragment;
            if(SearchType.Official.equals(type)) {
                OfficialVideoListFrag officialVideoListFrag = new OfficialVideoListFrag();
                officialVideoListFrag.setSearch(keyword);
                fragment = officialVideoListFrag;
            } else {
                UserVideoFrag userVideoFrag = new UserVideoFrag();
                userVideoFrag.setSearch(keyword);
                fragment = userVideoFrag;
            }

            addFragment(R.id.lay_container, fragment, TAG);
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
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Chooses both the title and the result fragment; only Official is tested, and every other
     * value takes the community path.
     */
    public enum SearchType {
        Official, User
    }
}

/*
 * Shows the detail of one GoodPlaceBean that callMe passes under the "data" extra. On a fresh
 * start it logs a view event with the place name and id, puts the name in the title bar, and hands
 * the id and that title view to a FindGoodPlaceDetailFrag. The back key goes to the video player
 * first, and only otherwise logs an event and finishes.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garbetix.vision.frag.FindGoodPlaceDetailFrag;
import com.garbetix.vision.model.GoodPlaceBean;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class FindGoodPlaceDetailAct extends BaseActivity {

    private final String tag = "FindGoodPlaceDetailAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_good_place_detail);

        if (savedInstanceState == null) {

            // Must be the extra set by callMe, because getName and getId are called on it without
            // a null check.
            GoodPlaceBean data = getIntent().getParcelableExtra("data");

            MainActivity.mobClick(this, "video_spots_detail", data.getName(), data.getId() + "");

            TextView head = (TextView) findViewById(R.id.tv_title);
            if (data.getName() != null) {
                head.setText(data.getName());
            }

            FindGoodPlaceDetailFrag listFrag = new FindGoodPlaceDetailFrag();
            // The id is passed as a string (42 becomes "42") together with the title TextView.
            listFrag.setSpotId(data.getId() + "", head);
            addFragment(R.id.lay_container, listFrag, "FindGoodPlaceActivity");
        }
    }

    FindGoodPlaceDetailFrag detailFrag;

    public static void callMe(Activity act, GoodPlaceBean data) {
        Intent intent = new Intent(act, FindGoodPlaceDetailAct.class);
        intent.putExtra("data", data);
        act.startActivity(intent);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the player reports that it handled the press, the key is consumed and the
            // activity stays open.
            if (JCVideoPlayer.backPress()) {
                return true;
            }
            TCAgent.onEvent(this, "必去-详情-返回");

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

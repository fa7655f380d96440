/*
 * Opens a MustGoFrag for one place from the GoodPlaceBean passed in the intent, in the same layout
 * that MustGoActivity uses. On first creation it puts the place's name in the title and passes the
 * place id to the fragment as a string. It also reports resume and pause to Umeng analytics.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.garbetix.vision.frag.MustGoFrag;
import com.garbetix.vision.model.GoodPlaceBean;
import com.umeng.analytics.MobclickAgent;

public class MustGoSubpageActivity extends BaseActivity {
    private final String TAG = "MustGoSubpageActivity";

    @Bind(R.id.tv_title) TextView titleView;
    /**
     * The bean goes into the intent under the key "data", which onCreate reads back.
     */
    public static void callMe(Activity activity, GoodPlaceBean data) {
        Intent intent = new Intent(activity, MustGoSubpageActivity.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_must_go);

        if (savedInstanceState == null) {
            GoodPlaceBean placeBean = getIntent().getParcelableExtra("data");
            // The title is set only when the place has a name, and the view is looked up directly
            // by its id.
            if (placeBean.getName() != null) {
                TextView tvTitle = (TextView) findViewById(R.id.tv_title);
                tvTitle.setText(placeBean.getName());
            }

            MustGoFrag frag = new MustGoFrag();
            // The id is turned into a string by concatenation, for example 12 becomes "12", and
            // handed to the fragment before it is added.
            frag.setSubPageValve("" + placeBean.getId());
            addFragment(R.id.lay_container, frag, TAG);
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

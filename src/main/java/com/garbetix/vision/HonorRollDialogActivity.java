/*
 * Shows one honor-list entry in a screen with a close button. callMe passes a spot id under
 * "spotId" and the entry under "data". onCreate titles the screen with the entry's name and hands
 * the spot id and the entry's id, as a string, to an HonorRollDialogFrag. With no entry the
 * activity finishes at once, and the close image finishes it as well.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetix.vision.frag.HonorRollDialogFrag;
import com.garbetix.vision.model.HonorListBean;
import com.umeng.analytics.MobclickAgent;

public class HonorRollDialogActivity extends BaseActivity {
    TextView titleView;
    ImageView closeButton;

    private final String tag = "HonorRollDialogActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_honor_roll_list);
        titleView = (TextView)findViewById(R.id.text_title);
        closeButton = (ImageView)findViewById(R.id.img_close);

        if (savedInstanceState == null) {
            String postId = getIntent().getStringExtra("spotId");
            HonorListBean data = getIntent().getParcelableExtra("data");
            // A null name leaves the title from the layout.
            if (data != null && data.getName() != null) {
                titleView.setText(data.getName());
            }
            // A missing entry ends the activity before any fragment is built, since data.getId()
            // below needs a non-null entry.
            if (data == null) {
                finish();
                return;
            }
            HonorRollDialogFrag fragment = new HonorRollDialogFrag();
            // Concatenating with "" turns the id into its string form; for example, 42 becomes
            // "42".
            fragment.setUp(postId, "" + data.getId());
            addFragment(R.id.lay_container, fragment, tag);
        }

        // The listener is set on every creation, including recreation, so close works either way.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    public static void callMe(Activity activity, String postId,  HonorListBean data) {
        Intent intent = new Intent(activity, HonorRollDialogActivity.class);
        intent.putExtra("spotId", postId);
        intent.putExtra("data", data);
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

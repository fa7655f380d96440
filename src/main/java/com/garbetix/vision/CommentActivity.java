/*
 * Shows the comments for one place. callMe packs the GoodPlaceDetailBean as the "data" extra.
 * onCreate adds a CommentSpotsFrag under the tag "CommentActivity", or reuses the one already
 * there, and hands it that bean.
 */
package com.garbetix.vision;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbetix.vision.frag.CommentSpotsFrag;
import com.garbetix.vision.model.GoodPlaceDetailBean;

/**
 * Comments on one place: hosts CommentSpotsFrag, which lists the place's comments and sends new ones
 * (POST APPConstant.spotCommentsUrl).
 */
public class CommentActivity extends BaseActivity {

    public static void callMe(Context context, GoodPlaceDetailBean spot) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("data", spot);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Looking the fragment up by tag first means a fragment restored after recreation is
        // reused, and no second copy is added on top of it.
        CommentSpotsFrag fragment = (CommentSpotsFrag) getSupportFragmentManager().findFragmentByTag("CommentActivity");
        if (fragment == null) {
            fragment = new CommentSpotsFrag();
            addFragment(R.id.lay_container, fragment, "CommentActivity");
        }
        // This runs for a new fragment and a restored one alike, so the fragment always gets the
        // bean from the current intent.
        fragment.setVideoAndType((GoodPlaceDetailBean) getIntent().getParcelableExtra("data"));
    }
}

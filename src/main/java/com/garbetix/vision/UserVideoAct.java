/*
 * Shows a screen titled with my_product and hosts a UserJourneyFrag in lay_container, giving it
 * the stored user's id when a user exists. The layout is set before ButterKnife.bind because
 * binding finds tv_title among the inflated views.
 */
package com.garbetix.vision;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.frag.UserJourneyFrag;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;

/**
 * 用户视频
 */
public class UserVideoAct extends BaseActivity {
    /**
     * Also used as the tag passed to addFragment.
     */
    private static final String TAG = "UserVideoAct";
    @Bind(R.id.tv_title)
    TextView tvTitle;

    /**
     * Launches this screen through AppUtils.startActivity with the given context, passing no
     * extras.
     */
    public static void start(Context context) {
        AppUtils.startActivity(context, UserVideoAct.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_video);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.my_product);

        User user = UserPreference.getUser(this);
        UserJourneyFrag videoFrag = new UserJourneyFrag();
        // With no stored user the fragment is still added, just without setUserId being
        // called.
        if (user != null) {
            videoFrag.setUserId(user.getId());
        }
        addFragment(R.id.lay_container, videoFrag, TAG);
    }


}

/*
 * Opens the about screen, which shows "v" plus the version name from AppUtils and closes when its
 * back button is tapped.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbetix.vision.util.AppUtils;

/**
 * About screen: shows the app's version name.
 */
public class AboutAct extends BaseActivity {

    /**
     * Starts the screen from any activity; no extras are passed.
     */
    public static void callMe(Activity act) {
        act.startActivity(new Intent(act, AboutAct.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_version)).setText("v" + AppUtils.getVersionName(this));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

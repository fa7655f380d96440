/*
 * Shows a dimmed dialog-style screen for reporting one Video, with four reason views that post a
 * report and a fifth that only closes. callMe puts the Video into the intent, onCreate sets up the
 * window and calls initViews, and initViews reads the Video back and gives each reason view a
 * ReasonClickListener holding that view's text. When a user is logged in, a click sends an
 * authorized POST carrying the reason to the report URL built from the video id. A successful
 * response shows a toast and closes the screen. Analytics page tracking starts in onResume and
 * ends in onPause.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.umeng.analytics.MobclickAgent;

public class ReportDialogActivity extends BaseActivity {

    /**
     * Serves as the analytics page name and as the prefix of the request tag, giving
     * "ReportDialogActivityreportVideo".
     */
    private final String tag = "ReportDialogActivity";

    /**
     * Set in initViews from the "data" extra; ReasonClickListener reads its id only at click time.
     */
    private Video video;

    /**
     * Views one to four each supply their displayed text as a report reason; view five acts as
     * cancel.
     */
    private TextView reasonView1;
    private TextView reasonView2;
    private TextView reasonView3;
    private TextView reasonView4;
    private TextView reasonView5;

    /**
     * The Video travels under the "data" key, which initViews reads back. The enter
     * animation here is reversed by the exit animation in finish().
     */
    public static void callMe(Activity activity, Video video){
        Intent intent = new Intent(activity, ReportDialogActivity.class);
        intent.putExtra("data", video);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that this pair of animations applies to the closing of
        // this screen.
        overridePendingTransition(R.anim.appear, R.anim.push_down_out);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status and navigation flags are added only when AppUtils.isAfterAPI19()
        // holds.
        if (AppUtils.isAfterAPI19()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_report_dialog);
        // With FLAG_DIM_BEHIND, a dimAmount of 0.5 darkens the screen underneath to half
        // brightness.
        getWindow().getAttributes().dimAmount = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Hides the navigation bar in immersive mode only on devices that report one.
        if (AppUtils.isAfterAPI19() && AppUtils.checkDeviceHasNavigationBar(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        // Runs after setContentView, because the findViewById calls need the inflated layout.
        initViews();
    }

    private void initViews() {
        video = getIntent().getParcelableExtra("data");
        reasonView1 = (TextView) findViewById(R.id.tv_i1);
        reasonView2 = (TextView) findViewById(R.id.tv_i2);
        reasonView3 = (TextView) findViewById(R.id.tv_i3);
        reasonView4 = (TextView) findViewById(R.id.tv_i4);
        reasonView5 = (TextView) findViewById(R.id.tv_i5);

        // The reason string is copied once here, so text set on the view later is not what gets
        // sent.
        reasonView1.setOnClickListener(new ReasonClickListener(reasonView1.getText().toString()));
        reasonView2.setOnClickListener(new ReasonClickListener(reasonView2.getText().toString()));
        reasonView3.setOnClickListener(new ReasonClickListener(reasonView3.getText().toString()));
        reasonView4.setOnClickListener(new ReasonClickListener(reasonView4.getText().toString()));
        // The fifth view closes the screen without sending any request.
        reasonView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An inner class, so it can read the video field and use the activity's request queue and
     * error handler.
     */
    class ReasonClickListener implements View.OnClickListener{
        private String reason;
        public ReasonClickListener(String str){
            this.reason = str;
        }

        @Override
        public void onClick(View v) {
            // With no logged-in user, the click does nothing and the dialog stays open.
            if (UserPreference.hasUserWithLogin(ReportDialogActivity.this)){
                // String.format places the video id into the URL template; for example, id 42
                // replaces the template's format specifier.
                String url = String.format(APPConstant.travelVideoReportUrl, video.getId());
                BasicRequest request = new BasicRequest(Request.Method.POST, url, null,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // On failure the error goes to the shared handler, and the dialog
                                // stays open so another reason can be picked.
                                handleVolleyError(volleyError);
                            }
                        },
                        new BasicRequest.ResponseListener() {
                            @Override
                            public void onResponse(int statusCode, Object result) {
                                AppUtils.showToast(ReportDialogActivity.this, R.string.report_success);
                                finish();
                            }
                        });
                // The chosen reason travels as the "report" parameter, and the stored token type
                // and token become the Authorization value.
                request.addParam("report", reason);
                request.setAuthorization(UserPreference.getTypeAndToken(ReportDialogActivity.this));
                // The request is queued under the tag "ReportDialogActivityreportVideo".
                addToRequestQueue(request, tag + "reportVideo");
                LogUtil.d(tag, "reportVideo:" + video.getId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This page start and resume pair with the page end and pause in onPause.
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

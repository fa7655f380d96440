/*
 * Collects free-text feedback and sends it to the feedback endpoint as an authorized POST.
 * onCreate wires the complete button to submitFeedback. That method rejects empty text, may
 * refresh the access token first, and then calls sendFeedback, whose success callback clears the
 * input and closes the screen. The same apiClient is connected in onStart and disconnected in
 * onStop, with an app-indexing view action opened and closed between those calls. onResume and
 * onPause report page start and end to MobclickAgent under the tag.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class FeedBackAct extends BaseActivity {
    /**
     * Used both as the analytics page name and as the prefix of the request-queue tag, so both
     * stay tied to this screen.
     */
    private final String tag = "FeedBackAct";

    EditText input;

    public static void callMe(Activity act){
        act.startActivity(new Intent(act, FeedBackAct.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        input = (EditText) findViewById(R.id.et_input);
        AppUtils.openInputKeyBoard(this, input);

        findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        // Built here so it exists before onStart connects it, since onCreate always runs before
        // onStart.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API).build();
    }

    void submitFeedback(){
        final String text = input.getText().toString();
        // Empty text shows the hint toast and sends nothing. Whitespace-only text is not empty for
        // TextUtils.isEmpty, so it is sent.
        if(TextUtils.isEmpty(text)){
            AppUtils.showToast(this, R.string.feed_back_hint);
            return;
        }

        // A token that expires within 5 * 60 (300) s is refreshed first and the post waits for
        // the refresh callback. Otherwise the text is sent at once.
        if(!UserPreference.isTokenValidAfter(getApplicationContext(), 5 * 60)){
            // The callback ignores both code and token. sendFeedback reads the authorization from
            // UserPreference itself when it builds the request.
            refreshToken(new BasicRequest.ResponseListener<OAuthToken>() {
                @Override
                public void onResponse(int code, OAuthToken token) {
                    sendFeedback(text);
                }
            });
            return;
        }

        sendFeedback(text);
    }

    void sendFeedback(String text){
        TCAgent.onEvent(this, "个人-帮助和反馈-发送");

        BasicRequest req = new BasicRequest(
                Request.Method.POST,
                APPConstant.feedbacksUrl
                ,null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        handleVolleyError(error);
                    }
                },
                new BasicRequest.ResponseListener() {
                    @Override
                    public void onResponse(int code, Object response) {
                        dismissDialog();
                        // On success the field is cleared, a toast confirms the send and the
                        // activity finishes.
                        input.setText(null);
                        AppUtils.showToast(getApplicationContext(), R.string.feedback_success);
                        finish();
                    }
                }
        );

        req.addParam("text", text);
        // The authorization is read here, at send time, rather than captured when submitFeedback
        // started.
        req.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));

        addToRequestQueue(req, tag + "sendFeedBack");
        // The dialog opens after the request is queued, and dismissDialog closes it in either
        // callback.
        showDialog();

        LogUtil.d(tag, "sendFeedBack");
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



    private GoogleApiClient apiClient;

    @Override public void onStart() {
        super.onStart();

        apiClient.connect();
        // onStop builds an action with the same arguments, so end closes the action that start
        // opened here.
        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                tag + " Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.garbetix.vision/http/host/path")
        );
        AppIndex.AppIndexApi.start(apiClient, viewAction);
    }

    @Override public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                tag + " Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.garbetix.vision/http/host/path")
        );
        // end is called before disconnect so the client is still connected when the action is
        // closed.
        AppIndex.AppIndexApi.end(apiClient, viewAction);
        apiClient.disconnect();
    }
}

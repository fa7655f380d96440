/*
 * Lists the videos of one folder inside a UserVideoFrag and lets the folder's owner rename it.
 * callMe passes the folder and its owner's user id. onCreate shows the edit button only when that
 * owner is the stored user. The button goes through showUpdateFolderDialog, where a confirmed name
 * reaches updateFolder. A successful PUT updates the title and the held folder, then broadcasts a
 * change event over EventBus.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.frag.AppInputDialog;
import com.garbetix.vision.frag.UserVideoFrag;
import com.garbetix.vision.model.VideoFolder;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class FolderVideoAct extends BaseActivity {
    private final String tag = "FolderVideoAct";

    TextView title;
    /**
     * Read from the "data" extra. updateFolder renames it after a successful request.
     */
    VideoFolder folder;
    public static void callMe(Activity act, VideoFolder folder, String userId){
        Intent intent = new Intent(act, FolderVideoAct.class);
        intent.putExtra("id", userId);
        intent.putExtra("data", folder);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_video);

        folder = getIntent().getParcelableExtra("data");
        title = (TextView) findViewById(R.id.tv_title);
        // Requires the "data" extra from callMe, since the folder is used without a null check.
        title.setText(folder.getName());

        String userId = getIntent().getStringExtra("id");
        String myId = UserPreference.getId(getApplicationContext());

        // The stored id must be non-empty and equal the "id" extra. An empty stored id never
        // matches, even when the extra is also empty.
        if(!TextUtils.isEmpty(myId) && myId.equals(userId)) {
            View editText = findViewById(R.id.btn_complete);
            editText.setVisibility(View.VISIBLE);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUpdateFolderDialog();
                }
            });
        }

        // Added only on a fresh start, so a fragment restored after recreation is not added a
        // second time.
        if (savedInstanceState == null) {
            UserVideoFrag listFrag = new UserVideoFrag();
            listFrag.setFolderId(folder.getId(), userId);

            addFragment(R.id.lay_container, listFrag, tag);
        }
    }

    void showUpdateFolderDialog(){
        // Created once and reused on later clicks. Its listener sends the typed text to
        // updateFolder.
        if(inputDialog == null) {
            inputDialog = AppInputDialog.newInstance(R.string.update_folder, new AppInputDialog.Listener() {
                @Override
                public void onPositiveClick(String content) {
                    updateFolder(content);
                }
            });
        }

        showDialog(inputDialog);
    }

    void updateFolder(final String folderName){
        // A blank name or missing folder returns before any request, so confirming an empty dialog
        // does nothing.
        if(TextUtils.isEmpty(folderName) || folder == null) return;

        // For folder id 7 this gives boardsUrl + "/7", the resource that the PUT renames.
        String url = APPConstant.boardsUrl + "/" + folder.getId();

        BasicRequest req = new BasicRequest(
                Request.Method.PUT,
                url,
                null,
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
                        AppUtils.showToast(getApplicationContext(), R.string.update_success);
                        title.setText(folderName);
                        folder.setName(folderName);

                        // Posted as a plain String, so any EventBus subscriber taking a String
                        // with this value can react to the rename.
                        EventBus.getDefault().post("action_video_changed");
                    }
                }
        );

        req.addParam("name", folderName);
        req.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));

        addToRequestQueue(req, tag + "updateFolder");
        showDialog();

        LogUtil.d(tag, "updateFolder");
    }

    private AppInputDialog inputDialog;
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

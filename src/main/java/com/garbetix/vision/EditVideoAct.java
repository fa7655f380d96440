/*
 * Previews a video through a KSYEditKit drawn into a GLSurfaceView, lets the user pick one of five
 * playback speeds, and composes the result into a new file that is handed to PublishVideoAct.
 * initViews gathers the starting data from intent extras or from a stored draft looked up by id.
 * Kit callbacks drive the flow: info code 2 opens a ComposeDialog that polls progress on a Timer,
 * and info code 3 closes it and calls openPublish. Lifecycle methods forward resume, pause and
 * destroy to the kit. An EventBus "shutdown" string finishes the screen.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ksyun.media.shortvideo.kit.KSYEditKit;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.frag.AppMessageDialog;
import com.garbetix.vision.frag.VideoBGMFrag;
import com.garbetix.vision.model.StoreVideo;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class EditVideoAct extends BaseActivity {

    @Bind(R.id.video_view)
    GLSurfaceView videoView;

    private String videoPath;
    private String processedVideoPath;

    KSYEditKit editKit;
    ComposeDialog composeDialog;
    /**
     * True after a speed other than normal is picked and false after normal; only onSpeedClick
     * writes it.
     */
    private boolean speedChanged;

    /**
     * Used both as the log tag and as the page name reported to MobclickAgent in onResume and
     * onPause.
     */
    final String className = EditVideoAct.class.getName();

    private final int slowSpeedCode = 0x10;
    private final int fastSpeedCode = 0x11;

    @Bind(R.id.tv_slow_too)
    TextView tvSlowToo;
    @Bind(R.id.tv_slow)
    TextView tvSlow;
    @Bind(R.id.tv_normal)
    TextView tvNormal;
    @Bind(R.id.tv_fast)
    TextView tvFast;
    @Bind(R.id.tv_fast_too)
    TextView tvFastToo;

    private String tag = null;
    /**
     * Set true only when initViews finds a stored draft for the "id" extra; it is passed to
     * PublishVideoAct together with draftId.
     */
    private boolean fromDraft = false;
    /**
     * openPublish starts nothing while this is null, so each launch path has to supply it through
     * the "fromtype" extra or a draft.
     */
    private String fromType = null;
    private VideoBGMFrag bgmFragment = null;

    private String draftId = null;
    private VideoDraft videoDraft = null;

    private AppMessageDialog messageDialog = null;

    /**
     * Opens the editor for a StoreVideo; initViews takes the path from it and overrides any
     * "path" extra.
     */
    public static void callMe(Activity activity, StoreVideo data, String tag, String fromType) {
        Intent intent = new Intent(activity, EditVideoAct.class);
        intent.putExtra("data", data);
        intent.putExtra("fromtype", fromType);
        intent.putExtra("tag", tag);
        activity.startActivity(intent);
    }

    /**
     * Opens the editor on a raw file path; openPublish later carries tag and fromType on to the
     * publish screen.
     */
    public static void callMeWithTag(Activity activity, String videoPath, String tag, String fromType) {
        Intent intent = new Intent(activity, EditVideoAct.class);
        intent.putExtra("path", videoPath);
        intent.putExtra("tag", tag);
        intent.putExtra("fromtype", fromType);
        activity.startActivity(intent);
    }

    /**
     * Opens a stored draft: initViews looks it up for the current user and takes the path, tag and
     * fromType from it.
     */
    public static void callMeWithId(Activity activity, String id) {
        Intent intent = new Intent(activity, EditVideoAct.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /** Intent that reopens draft "id" for editing, from a notification (no Activity context). */
    public static Intent createIntent(Context context, String draftId) {
        Intent intent = new Intent(context, EditVideoAct.class);
        intent.putExtra("id", draftId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * EventBus delivers posted String events here because onCreate registers the activity. Only
     * "shutdown" finishes the screen; empty or other strings are ignored.
     */
    public void onEvent(String event) {
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("shutdown")) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registered before initViews and unregistered in onDestroy, so shutdown events reach the
        // screen for its whole life.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Sources are applied in a fixed order, each later one overriding the earlier: a draft found
     * by the "id" extra, then non-empty "path", "tag" and "fromtype" extras, then the "data"
     * StoreVideo. For example, a draft with path A plus a "path" extra B previews B, and adding a
     * StoreVideo with path C previews C.
     */
    void initViews() {
        setContentView(R.layout.activity_edit_video);

        // Binding has to come before the kit is built, because setDisplayPreview needs videoView
        // already filled in.
        ButterKnife.bind(this);

        editKit = new KSYEditKit(this);
        editKit.setDisplayPreview(videoView);
        editKit.setOnErrorListener(errorListener);
        editKit.setOnInfoListener(infoListener);

        String id = getIntent().getStringExtra("id");
        String path = getIntent().getStringExtra("path");
        // This local shadows the tag field, hence the this.tag assignments below.
        String tag = getIntent().getStringExtra("tag");
        StoreVideo o = getIntent().getParcelableExtra("data");
        String type = getIntent().getStringExtra("fromtype");

        if (!TextUtils.isEmpty(id)) {
            // Drafts are looked up per user, so a null result leaves every draft-derived field
            // unset.
            String userId = UserPreference.getId(getApplicationContext());
            videoDraft = DBManager.getInstance(getApplicationContext()).queryVideoDraft(userId, id);
            if (videoDraft != null) {
                videoPath = videoDraft.getVideoPath();
                processedVideoPath = videoDraft.getProcessedVideoPath();
                this.tag = videoDraft.getTag();
                fromDraft = true;

                draftId = id;

                fromType = videoDraft.getFromType();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            videoPath = path;
        }
        if (!TextUtils.isEmpty(tag)) {
            this.tag = tag;
        }
        if (!TextUtils.isEmpty(type)) {
            this.fromType = type;
        }

        if (o != null) {
            StoreVideo video = (StoreVideo) o;
            videoPath = video.getPath();
            // Reads the extra again instead of keeping the draft value, so without a "fromtype"
            // extra fromType becomes null here.
            fromType = getIntent().getStringExtra("fromtype");
        }

        // The preview loops at full volume; playback itself starts in onResume.
        editKit.setEditPreviewUrl(videoPath);
        editKit.setVolume(1.0f);
        editKit.setLooping(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(className); //统计页面
        MobclickAgent.onResume(this); //统计时长

        // Each resume restarts the preview, matching onPause, which pauses the kit.
        editKit.onResume();
        editKit.startEditPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(className);
        MobclickAgent.onPause(this);
        editKit.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closing the dialog also cancels its progress timer, which otherwise keeps calling
        // editKit.getProgress every 500 ms.
        if (composeDialog != null) {
            composeDialog.closeDialog();
        }
        // The preview is stopped before the kit is released.
        editKit.stopEditPreview();
        editKit.release();
    }

    /**
     * Handles both the system back key and btn_back. When the storage permissions are granted the
     * activity simply finishes; otherwise the default back handling runs.
     */
    @OnClick(R.id.btn_back)
    @Override
    public void onBackPressed() {
        if (AppUtils.hasPermission(this, APPConstant.phoneStoragePermissions)) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 调整视频播放速度
     *
     */
    @OnClick({R.id.tv_slow_too, R.id.tv_slow, R.id.tv_normal, R.id.tv_fast, R.id.tv_fast_too})
    void onSpeedClick(View clickedView) {
        resetSpeedViews(clickedView);
        switch (clickedView.getId()) {
            case R.id.tv_slow_too:
                speedChanged = true;
                editKit.setSpeed(editKit.getMINSpeed());
                break;
            case R.id.tv_slow:
                speedChanged = true;
                editKit.setSpeed(0.75f);
                break;
            case R.id.tv_normal:
                speedChanged = false;
                editKit.setSpeed(editKit.getNomalSpeed());
                break;
            case R.id.tv_fast:
                speedChanged = true;
                editKit.setSpeed(1.5f);
                break;
            case R.id.tv_fast_too:
                speedChanged = true;
                editKit.setSpeed(editKit.getMAXSpeed());
                break;
        }
    }

    private void resetSpeedViews(View clickedView) {
        // Every label is first reset to white text, 0.4 alpha and its base background: the end
        // labels get their own left and right drawables and the middle three plain black.
        tvSlowToo.setTextColor(getResources().getColor(R.color.white));
        tvSlow.setTextColor(getResources().getColor(R.color.white));
        tvNormal.setTextColor(getResources().getColor(R.color.white));
        tvFast.setTextColor(getResources().getColor(R.color.white));
        tvFastToo.setTextColor(getResources().getColor(R.color.white));

        tvSlowToo.setBackgroundResource(R.drawable.video_speed_left);
        tvSlow.setBackgroundColor(Color.parseColor("#000000"));
        tvNormal.setBackgroundColor(Color.parseColor("#000000"));
        tvFast.setBackgroundColor(Color.parseColor("#000000"));
        tvFastToo.setBackgroundResource(R.drawable.video_speed_right);

        tvSlowToo.setAlpha(0.4f);
        tvSlow.setAlpha(0.4f);
        tvNormal.setAlpha(0.4f);
        tvFast.setAlpha(0.4f);
        tvFastToo.setAlpha(0.4f);

        // The cast holds because only the five TextView ids are bound to this handler. The clicked
        // label keeps its 0.4 alpha, and only its text turns red.
        TextView tv = (TextView) clickedView;
        tv.setTextColor(Color.parseColor("#e73d3d"));
    }

    /**
     * Sets encoder options (20 fps, 64 kbps audio, 1000 kbps video) and starts composing
     * videoPath. The kit then reports start and finish through infoListener codes 2 and 3, which
     * show the dialog and trigger publishing.
     */
    @OnClick(R.id.btn_next)
    void onNext() {
        editKit.setEditPreviewUrl(videoPath);
        editKit.setTargetResolution(1);
        editKit.setVideoFps(20);
        editKit.setVideoCodecId(1);
        editKit.setVideoEncodeProfile(1);
        editKit.setAudioKBitrate(64);
        editKit.setVideoKBitrate(1000);
        editKit.startCompose(videoPath);
    }

    /**
     * Progress dialog for one compose run. infoListener creates and shows it on code 2,
     * composeStarted polls progress, and closeDialog tears it down and clears the activity's
     * composeDialog field.
     */
    class ComposeDialog extends Dialog{

        TextView progressText;
        private Timer timer;

        public ComposeDialog(@NonNull Context context) {
            super(context, R.style.dialog_translucent);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Inflated with no parent, so the root layout params from the XML are not applied.
            setContentView(LayoutInflater.from(EditVideoAct.this).inflate(R.layout.dialog_video_compose, null));
            progressText = (TextView) findViewById(R.id.tv_pro);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    new AlertDialog.Builder(EditVideoAct.this).setCancelable(true)
                            .setTitle("中止合成?")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            editKit.stopCompose();
                            closeDialog();
                        }
                    }).show();
                    break;
            }
            return false;
        }

        /**
         * Polls the kit every 500 ms, after a 500 ms delay, on the timer's own thread. Readings of
         * 100 or more are shown as 95, so a reading of 100 shows "95%" and the display only ends
         * when info code 3 closes the dialog.
         */
        public void composeStarted() {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    int progress = editKit.getProgress();
                    if (progress >= 100) {
                        progress = 95;
                    }
                    setProgress(progress);
                }
            }, 500, 500);
        }

        /**
         * Called from the timer thread, so the text update is posted to the UI thread through the
         * activity's runOnUiThread.
         */
        final void setProgress(final int progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressText.setText(String.valueOf(progress) + "%");
                }
            });
        }

        public void closeDialog() {
            // The timer is cancelled before dismissing so no more progress updates are queued; the
            // null check lets a second call skip this step.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            dismiss();
            // Clearing the field keeps onDestroy from closing a dialog that is already gone.
            composeDialog = null;
        }
    }

    /**
     * Maps kit error codes to a log line and a long toast: -1 is reported as an auth failure,
     * -4000 to -4004 as compose failures, and -3 as an upload token failure. Any other code is
     * ignored.
     */
    private KSYEditKit.OnErrorListener errorListener = new KSYEditKit.OnErrorListener() {
        @Override
        public void onError (int what, long extra){
            switch (what) {
                case -1:
                    Log.d(className, "sdk auth failed:" + what);
                    Toast.makeText(EditVideoAct.this, "Auth failed can't start compose:" + what, Toast.LENGTH_LONG).show();
                    break;
                case -4000:
                case -4001:
                case -4002:
                case -4003:
                case -4004:
                    Log.d(className, "compose failed:" + what);
                    Toast.makeText(EditVideoAct.this, "Compose Failed:" + what, Toast.LENGTH_LONG).show();
                    break;
                case -3:
                    Log.d(className, "ks3 upload token error, upload to ks3 failed");
                    Toast.makeText(EditVideoAct.this, "Auth failed can't start upload:" + what, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    private KSYEditKit.OnInfoListener infoListener = new KSYEditKit.OnInfoListener() {
        @Override
        public Object onInfo (int what, String ... objs){
            // Every info code is logged; only codes 2 and 3 are acted on, and null is returned in
            // all cases.
            Log.d(className, "on info:" + what);
            switch (what) {
                // compose started
                case 2:
                    // The preview is paused for the compose; the next onResume restarts it.
                    editKit.pauseEditPreview();
                    composeDialog = new ComposeDialog(EditVideoAct.this);
                    // Not cancelable, so the back key reaches ComposeDialog.onKeyDown's
                    // confirmation instead of dismissing the dialog.
                    composeDialog.setCancelable(false);
                    composeDialog.show();
                    composeDialog.composeStarted();
                    break;
                // compose finished, first argument is the output path
                case 3:
                    composeDialog.closeDialog();
                    // The output path comes from the first argument, so objs must not be empty for
                    // code 3.
                    String outPath = objs[0];
                    openPublish(outPath);

                    break;

            }
            return null;
        }


    };

    /**
     * Starts PublishVideoAct with the composed file and passes fromDraft and draftId along.
     * Nothing starts when fromType is null; a non-null tag selects the tagged entry point.
     */
    private void openPublish(String outputVideoPath) {
        if (fromType != null) {
            if (tag != null) {
                PublishVideoAct.callMeWithTag(EditVideoAct.this, outputVideoPath, tag, fromDraft, draftId, fromType, false);
            } else {
                PublishVideoAct.callMe(EditVideoAct.this, outputVideoPath, fromDraft, draftId, fromType, false);
            }
        }
    }
}

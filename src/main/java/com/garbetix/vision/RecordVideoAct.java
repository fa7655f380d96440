/*
 * Records a short video as one or more camera takes, up to 30 seconds in total, then passes the
 * file written at the final stop, optionally with background music, to the publish screen.
 * onCreate makes setup wait for camera and audio permission. initViews then configures recordKit
 * from the launch extras and starts the preview. Each take from startRecording appends a path to
 * recordedPaths and a draft to drafts in step, while progressRunnable ticks every 500 ms to grow
 * durationSeconds. A confirmed stop asks the kit for the output file, and onRecordFinished either
 * calls finishAndPublish at once or first muxes the music through muxVideoAudio and
 * MuxVideoAudioTask.
 */
package com.garbetix.vision;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.coremedia.iso.boxes.Container;
import com.example.ffmpeglinelibrary.FFmpegKit;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.media.shortvideo.kit.KSYEditKit;
import com.ksyun.media.shortvideo.kit.KSYRecordKit;
import com.ksyun.media.shortvideo.utils.ShortVideoConstants;
import com.ksyun.media.shortvideo.view.StickerHelpBoxInfo;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.kit.StreamerConstants;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.garbetix.vision.frag.AppMessageDialog;
import com.garbetix.vision.frag.NoPermissionDialog;
import com.garbetix.vision.frag.VideoBGMFrag;
import com.garbetix.vision.frag.VideoFilterFrag;
import com.garbetix.vision.frag.VideoWaterMarkFrag;
import com.garbetix.vision.jinshan.KSYStickerView;
import com.garbetix.vision.jinshan.WaterMarkManager;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AnimatorUtil;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.util.VolumeManager;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class RecordVideoAct extends BaseActivity {

    /**
     * Intent extra keys read back in initViews, where each value is passed to a recordKit setter.
     * The two callMe launchers fill them in.
     */
    public static final String KEY_FRAMERATE = "framerate";
    public static final String KEY_VIDEO_BITRATE = "video_bitrate";
    public static final String KEY_AUDIO_BITRATE = "audio_bitrate";
    public static final String KEY_VIDEO_RESOLUTION = "video_resolution";
    public static final String KEY_ENCODE_TYPE = "encode_type";
    public static final String KEY_ENCODE_METHOD = "encode_method";
    public static final String KEY_ENCODE_PROFILE = "encode_profile";
    public static final String TAG = "RecordVideoAct";
    /**
     * Cap on durationSeconds. progressRunnable calls stopRecording(true) once the running total
     * reaches it, so the finished video is produced without a tap.
     */
    private final int maxDuration = 30;//30秒
    /**
     * Period of progressRunnable in milliseconds. Two ticks make one counted second.
     */
    private final long tickInterval = 500;
    /**
     * Request code for the camera and audio permission request, matched in
     * onRequestPermissionsResult to tell it apart from the watermark location request.
     */
    private final int permissionRequestCode = 10;
    /**
     * Opens the recorder only for a logged-in user; otherwise it returns without doing anything.
     * It passes frame rate 20, video bitrate 1000, audio bitrate 64 and fixed codec settings,
     * which initViews applies only when they are positive or read unconditionally.
     */
    public static void callMe(Activity activity){
        if (!UserPreference.hasUserWithLogin(activity)) return;
        Intent intent = new Intent(activity, RecordVideoAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_FRAMERATE, 20);
        intent.putExtra(KEY_VIDEO_BITRATE, 1000);
        intent.putExtra(KEY_AUDIO_BITRATE, 64);
        intent.putExtra(KEY_VIDEO_RESOLUTION, 1);
        intent.putExtra(KEY_ENCODE_TYPE, 1);
        intent.putExtra(KEY_ENCODE_METHOD, 2);
        intent.putExtra(KEY_ENCODE_PROFILE, 1);

        activity.startActivity(intent);
    }

    /**
     * Same launch as callMe(Activity), plus a "tag" extra, which initViews stores in intentTag,
     * and a "fromtype" extra, which is read later when publishing or opening the album.
     */
    public static void callMe (Activity activity, String lbs,String channelId){
        if (!UserPreference.hasUserWithLogin(activity)) return;
        Intent intent = new Intent(activity, RecordVideoAct.class);
        intent.putExtra("tag",lbs);
        intent.putExtra("fromtype",channelId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_FRAMERATE, 20);
        intent.putExtra(KEY_VIDEO_BITRATE, 1000);
        intent.putExtra(KEY_AUDIO_BITRATE, 64);
        intent.putExtra(KEY_VIDEO_RESOLUTION, 1);
        intent.putExtra(KEY_ENCODE_TYPE, 1);
        intent.putExtra(KEY_ENCODE_METHOD, 2);
        intent.putExtra(KEY_ENCODE_PROFILE, 1);

        activity.startActivity(intent);
    }


    /**
     * EventBus delivers any posted String here after initViews registers this activity. Only the
     * exact text "shutdown" closes the screen; null or other text is ignored.
     */
    public void onEvent(String event){
        if (!TextUtils.isEmpty(event) && event.equals("shutdown")) finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the progress ticks while the activity is hidden. onResume posts them again if a
        // take is still running.
        mainHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Views and recordKit exist only after initViews runs. That happens here when
     * permissions are already granted, or later from onRequestPermissionsResult. Until then
     * recordKit is null, which is why the volume listener, onResume and onPause check it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // android 6.0 add permission control, first we check if has permission
        if (AppUtils.hasPermission(this, APPConstant.cameraAudioPermissions)){
            // now app has permissions, continue init view and things
            initViews();
        } else {
            // Taken when the user has refused the request before. The dialog is not cancelable, so
            // the user must either retry the request or land in the no-permission dialog, which
            // finishes the activity.
            if (AppUtils.shouldShowRequestPermissionRationale(this, APPConstant.cameraAudioPermissions)) {
                // the user has denied the permissions before, explain why they are needed
                new AlertDialog.Builder(this).setMessage(R.string.permission_record_video_message)
                        .setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(RecordVideoAct.this,
                                        APPConstant.cameraAudioPermissions, permissionRequestCode);
                            }
                        })
                        .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // user don't want to continue, exit activity now
                                showNoPermissionDialog();
                            }
                        })
                        .setCancelable(false).create().show();
            } else {
                // first ask for permissions
                ActivityCompat.requestPermissions(this, APPConstant.cameraAudioPermissions, permissionRequestCode);
            }
        }

        // register volume change receiver
        mVolumeManager = new VolumeManager(this, new Handler());
        // Registered even before permission is granted. The listener therefore checks recordKit,
        // which stays null until initViews runs.
        mVolumeManager.registerVolumeChangeReceiver(new VolumeManager.OnVolumeChangeListener() {

            @Override
            public void onVolumeChanged(int newVolume) {
                // update audio record volume
                if (recordKit != null) {
                    recordKit.setVoiceVolume(newVolume);
                }
            }
        });
    }

    void initViews() {
        setContentView(R.layout.activity_take_video);

        // full-size and keep screen open
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // keep portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // view injection
        ButterKnife.bind(this);

        // Registration for the "shutdown" event in onEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        intentTag = getIntent().getStringExtra("tag");

        // Delete and next stay invisible until a take exists; stopRecording reveals them.
        deleteButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);

        uiHandler = new Handler();
        recordKit = new KSYRecordKit(this);

        Bundle b = getIntent().getExtras();

        // Without extras the kit keeps its own defaults. Frame rate and bitrates are applied only
        // when positive, but resolution and the codec values are applied even when missing: getInt
        // then returns 0.
        if (b != null) {
            int frameRate = b.getInt(KEY_FRAMERATE, 0);
            if (frameRate > 0) {
                recordKit.setPreviewFps(frameRate);
                recordKit.setTargetFps(frameRate);
            }

            int bitRate = b.getInt(KEY_VIDEO_BITRATE, 0);
            if (bitRate > 0) {
                recordKit.setVideoKBitrate(bitRate);
            }

            bitRate = b.getInt(KEY_AUDIO_BITRATE, 0);
            if (bitRate > 0) {
                recordKit.setAudioKBitrate(bitRate);
            }

            int defaultRes = b.getInt(KEY_VIDEO_RESOLUTION, 0);
            recordKit.setPreviewResolution(defaultRes);
            recordKit.setTargetResolution(defaultRes);

            int encodeType = b.getInt(KEY_ENCODE_TYPE);
            recordKit.setVideoCodecId(encodeType);

            int encodeMethod = b.getInt(KEY_ENCODE_METHOD);
            recordKit.setEncodeMethod(encodeMethod);

            int encodeProfile = b.getInt(KEY_ENCODE_PROFILE);
            recordKit.setVideoEncodeProfile(encodeProfile);

            recordKit.setRotateDegrees(0);
        }

        // A second kit bound to the other GL surface. It owns the sticker panel and the playback
        // speed chosen in the speed selector, and its listeners report the compose result.
        editKit = new KSYEditKit(this);
        editKit.setDisplayPreview(secondCameraView);
        editKit.setOnErrorListener(editErrorListener);
        editKit.setOnInfoListener(editInfoListener);
        stickerPanel.setOnIconClickListener(new KSYStickerView.OnIconClickListener() {
            @Override
            public void onIconClick(int dataType){
                // A tap on a sticker icon is forwarded to the watermark manager when one exists.
                // Otherwise it does nothing.
                if (mWaterMarkManager != null) {
                    mWaterMarkManager.onLocClick();
                }
            }
        });

        editKit.addStickerView(stickerPanel);

        recordKit.setDisplayPreview(cameraView);
        // The front camera is mirrored in the preview and recording; facing 0 is the starting
        // camera.
        recordKit.setEnableRepeatLastFrame(false); //不重复上一帧

        // camera facing, mirror the front camera
        recordKit.setCameraFacing(0);
        recordKit.setFrontCameraMirror(true);

        recordKit.setOnInfoListener(streamerInfoListener);
        recordKit.setOnErrorListener(streamerErrorListener);
        recordKit.setOnLogEventListener(logEventListener);

        startPreview();

        // The progress bar is scaled in whole seconds, so its maximum equals maxDuration. It
        // starts from the current total, which is 0 on first launch.
        progressBar.setMax(maxDuration);
        progressBar.setProgress(durationSeconds);
        durationText.setText(AppUtils.calculateDuration(durationSeconds));

        // show guide
        if (!GuidePreference.getGuide(getApplicationContext(), TAG, false)) {
            // The guide overlay is inflated only until the preference is saved by bindGuideViews,
            // so it appears once per install. The first tap on it swaps in GuideOnclickListener.
            guideView = ((ViewStub) findViewById(R.id.stub_guide)).inflate();
            new GuideHolder(guideView).hideView();
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindGuideViews();
                }
            });
        }

        initStickerHelpBox();
        initBeautyFilter();
    }

    @Override
    protected void onResume() {
        // Both calls are pairs with onPause, which is needed for the analytics page timing.
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // recordKit is null while permission is pending. startPreview has its own null check, so
        // both calls are skipped until initViews runs.
        if (recordKit != null) {
            recordKit.setDisplayPreview(cameraView);
            recordKit.onResume();
        }
        startPreview();
        // Removing before posting keeps one tick chain. Without the remove, a still-queued tick
        // plus the new one would count each 500 ms twice.
        if (recording) {
            mainHandler.removeCallbacks(progressRunnable);
            mainHandler.postDelayed(progressRunnable, tickInterval);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        if (recordKit != null) {
            recordKit.onPause();
            // The camera preview is stopped only when no recording is in progress, so a take that
            // is still running keeps its camera source through the pause.
            if (!recordKit.isRecording() && !recordKit.isFileRecording()) {
                recordKit.stopCameraPreview();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Tears down in reverse of setup. Pending UI callbacks are dropped, the log listener is
     * detached before the kit is released, and the progress ticks and volume receiver are removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (recordKit != null) {
            recordKit.setOnLogEventListener(null);
            recordKit.release();
        }

        mainHandler.removeCallbacks(progressRunnable);
        EventBus.getDefault().unregister(this);

        mVolumeManager.unregisterVolumeChangeReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request codes checked here are handled. Permission is checked again rather than
        // read from grantResults, so initViews runs only when every camera and audio permission is
        // actually held.
        if (requestCode == permissionRequestCode) {
            if (AppUtils.hasPermission(this, APPConstant.cameraAudioPermissions)) {
                // has all permissions, continue
                LogUtil.d(TAG, "Permission granted");
                initViews();
            } else {
                // has not granted, exit now
                LogUtil.e(TAG, "Permission denied");
                showNoPermissionDialog();
            }
        } else if (requestCode == WaterMarkManager.APP_PERMISSION_REQUEST_LOCATION) {
            // Result of the location request made for the watermark: start locating when granted,
            // otherwise report a failed locate.
            if (AppUtils.hasPermission(this, APPConstant.locationPermissions)) {
                mWaterMarkManager.startLocate();
            } else {
                mWaterMarkManager.onLocateFinish(false);
            }
        }
    }

    /**
     * The dialog is created once and reused. It is not cancelable, and its action finishes the
     * activity, so a user without permission can only leave.
     */
    void showNoPermissionDialog() {
        if (noPermissionDialog == null) {
            noPermissionDialog = NoPermissionDialog.newInstance(new AppAction() {
                @Override
                public void doAction() {
                    finish();
                }
            });
            noPermissionDialog.setCancelable(false);
        }
        showDialog(noPermissionDialog);
    }

    /**
     * Decodes the delete and rotate icons once and builds a sticker frame style: a black,
     * anti-aliased 4 px stroke. Each null check keeps repeat calls from decoding again.
     */
    private void initStickerHelpBox() {
        if (deleteBitmap == null) {
            deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        }
        if (rotateBitmap == null) {
            rotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_rotate);
        }
        if (stickerBoxInfo == null) {
            stickerBoxInfo = new StickerHelpBoxInfo();
            stickerBoxInfo.deleteBit = deleteBitmap;
            stickerBoxInfo.rotateBit = rotateBitmap;
            Paint paint = new Paint();
            paint.setColor(0xff000000);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(4);
            stickerBoxInfo.helpBoxPaint = paint;
        }

    }

    /**
     * Turns on the beauty filter by default and marks beautyButton selected to match, so
     * toggleBeauty's first tap switches it off. The filter error listener ignores every error.
     */
    private void initBeautyFilter() {
        beautyButton.setSelected(true);
        recordKit.getImgTexFilterMgt().setOnErrorListener(new ImgTexFilterMgt.OnErrorListener() {
            @Override
            public void onError(ImgTexFilterBase filter, int errno) {

            }
        });

        // filter type 20 is the beauty filter
        recordKit.getImgTexFilterMgt().setFilter(recordKit.getGLRender(), 20);
        // The filter just set is read back as the first entry of the manager's list and cast to
        // ImgFilterBase, so its grind, whiten and ruddy ratios can be set to 1.
        ImgFilterBase beautyFilter = (ImgFilterBase)recordKit.getImgTexFilterMgt().getFilter().get(0);
        beautyFilter.setGrindRatio(1f);
        beautyFilter.setWhitenRatio(1f);
        beautyFilter.setRuddyRatio(1f);
    }



    // process guide
    class GuideOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Two steps: the first tap swaps the record hint for the delete hint and image, and
            // the second tap hides the whole overlay.
            if (guideStep == 1) {

                // guide record
                guideRecordText.setVisibility(View.INVISIBLE);
                guideDeleteButton.setVisibility(View.VISIBLE);
                guideImage.setImageResource(R.drawable.record_two2x);
                guideStep++;
            } else if (guideStep == 2) {

                //guide delete
                guideView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Binds the guide overlay's copies of the recording buttons. These share ids with the real
     * controls but live inside the overlay.
     */
    static class GuideHolder {
        @Bind(R.id.btn_next)
        View nextButton;
        @Bind(R.id.btn_video_store)
        View videoStoreButton;
        @Bind(R.id.btn_delete)
        View deleteButton;
        @Bind(R.id.btn_record)
        View recordButton;

        public GuideHolder(View view) {
            ButterKnife.bind(this, view);
        }

        // the guide overlay's buttons are only pictures
        public void hideView() {
            nextButton.setEnabled(false);
            videoStoreButton.setEnabled(false);
            deleteButton.setEnabled(false);
            recordButton.setEnabled(false);
        }
    }

    /**
     * Looks up the overlay's hint views and switches taps to the step listener. It saves the guide
     * preference at once, so the overlay will not be inflated on a later launch even if the steps
     * are not finished.
     */
    void bindGuideViews() {
        guideImage = (ImageView) guideView.findViewById(R.id.img_want_record);
        guideDeleteButton = (ImageButton) guideView.findViewById(R.id.btn_delete);
        guideRecordText = (TextView) guideView.findViewById(R.id.btn_record);
        guideView.setOnClickListener(new GuideOnclickListener());
        GuidePreference.saveGuide(getApplicationContext(), TAG, true);
    }

    /**
     * Current guide step, starting at 1 and raised to 2 by the first tap in GuideOnclickListener.
     */
    int guideStep = 1;
    /**
     * Keeps showCameraError from showing the dialog more than once when several camera errors
     * arrive.
     */
    boolean cameraErrorShown = false;
    String intentTag = null;
    private View guideView = null;
    private ImageView guideImage = null;
    private ImageButton guideDeleteButton = null;
    private TextView guideRecordText = null;
    /**
     * Paths of the takes recorded so far, one per startRecording. Each entry matches drafts at the
     * same index, and delete pops both lists together.
     */
    List<String> recordedPaths = new ArrayList<>();
    List<VideoDraftModel> drafts = new ArrayList<>();
    /**
     * durationSeconds is the whole-second total over all takes shown in the bar. segmentDurationMs
     * is the running length of the current take in milliseconds and is set back to 0 by
     * stopRecording.
     */
    int durationSeconds = 0, segmentCount = 0, segmentDurationMs = 0;
    /**
     * Time the current take started, used to enable the record button again after one second.
     */
    long recordStartTime = 0;
    @Bind(R.id.camera_view)
    GLSurfaceView cameraView;
    @Bind(R.id.camera_view1)
    GLSurfaceView secondCameraView;
    private AppMessageDialog cameraErrorDialog;
    private AppMessageDialog messageDialog = null;
    private NoPermissionDialog noPermissionDialog = null;
    private AppMessageDialog deleteDialog;
    @Bind(R.id.ll_top_time)
    LinearLayout topTimeLayout;
    @Bind(R.id.ll_record_bottom)
    LinearLayout recordBottomLayout;
    @Bind(R.id.tv_indicator)
    TextView indicatorText;
    @Bind(R.id.progressbar)
    ProgressBar progressBar;
    @Bind(R.id.tv_duration)
    TextView durationText;
    @Bind(R.id.btn_record)
    View recordButton;
    @Bind(R.id.btn_delete)
    View deleteButton;
    @Bind(R.id.btn_next)
    View nextButton;
    @Bind(R.id.btn_switch)
    ImageButton switchButton;
    @Bind(R.id.lay_shuiyin_part)
    View watermarkPart;
    @Bind(R.id.lay_lvjing_part)
    View filterPart;
    @Bind(R.id.lay_yinyue_part)
    View musicPart;
    @Bind(R.id.btn_yinyue)
    ImageButton musicButton;
    @Bind(R.id.ll_yinyue)
    LinearLayout musicLayout;
    @Bind(R.id.ll_shuiyin)
    LinearLayout watermarkLayout;
    @Bind(R.id.btn_lvjing)
    ImageButton filterButton;
    @Bind(R.id.ll_lvjing)
    LinearLayout filterLayout;
    @Bind(R.id.sticker_panel)
    KSYStickerView stickerPanel;

    @Bind(R.id.btn_kuai)
    ImageButton speedButton;
    @Bind(R.id.rl_kuai_select)
    RelativeLayout speedSelectLayout;
    @Bind(R.id.tv_kuai_0)
    TextView speedNormalText;
    @Bind(R.id.tv_kuai_1)
    TextView speedMaxText;
    @Bind(R.id.tv_kuai_2)
    TextView speedMinText;

    @Bind(R.id.btn_meiyan)
    ImageButton beautyButton;

    @Bind(R.id.btn_shuiyin)
    ImageButton watermarkButton;

    boolean cameraOpened = false;

    /**
     * Handler on the activity's thread that runs progressRunnable.
     */
    Handler mainHandler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while recording, so stopping lets the chain end after the
            // current tick. Each tick adds 500 ms to the current segment, and each full second
            // adds one to durationSeconds.
            if (recording) {
                mainHandler.postDelayed(progressRunnable, tickInterval);
            }
            // Example: a 2500 ms take gives five ticks. Seconds are counted at 1000 and 2000 ms,
            // so the take adds 2 to durationSeconds and the last half second is not counted.
            segmentDurationMs += tickInterval;
            if (segmentDurationMs % 1000 == 0) durationSeconds++;
            // startRecording disabled the button; after a second it can stop the take
            if (System.currentTimeMillis() - recordStartTime >= 1000L) recordButton.setEnabled(true);
            progressBar.setProgress(durationSeconds);
            durationText.setText(AppUtils.calculateDuration(durationSeconds));
            // stop record
            if (durationSeconds >= maxDuration) {
                stopRecording(true);
            }
        }
    };

    /**
     * True between startRecording and stopRecording. progressRunnable, onResume and the record
     * button handlers read it to decide whether a take is running.
     */
    boolean recording = false;
    private boolean recordPaused = false;
    /**
     * Set by a long press so that lifting the finger stops the take; onRecordClick clears it for
     * normal taps.
     */
    private boolean longPressed;

    // currently watermark panel is shown?
    private boolean watermarkPanelShown;

    /**
     * Height the music panel opens to, computed on first use as half the display height.
     */
    private int panelHeight = 0;

    // background music lib
    VideoBGMFrag bgmFrag = null;

    // currently filter panel is shown?
    private boolean filterPanelShown;

    /**
     * Open heights for the watermark and filter panels, read from dimension resources on first
     * open.
     */
    private int watermarkBarHeight = 0;
    VideoWaterMarkFrag watermarkFrag = null;
    private int filterBarHeight = 0;
    VideoFilterFrag filterFrag = null;

    // currently music panel is shown?
    private boolean musicPanelShown;

    boolean flashEnabled = false;

    /**
     * False at normal speed. The max and min options set it and store their factor in speedValue.
     */
    boolean speedChanged = false;
    float speedValue;

    /**
     * bgmEnabled is copied into each new draft; hasBgm is set in onRecordFinished when any draft
     * had music and cleared after publishing.
     */
    boolean bgmEnabled;
    String bgmPath;
    private boolean hasBgm;
    private VolumeManager mVolumeManager;

    /**
     * When set, a confirmed stop reuses outputPath instead of asking the kit to write a new file.
     * finishAndPublish clears it.
     */
    boolean audioPending;
    FFmpegKit ffmpegKit;
    WaterMarkManager mWaterMarkManager;
    // confirm dialog for aborting the compose
    private AlertDialog.Builder alertBuilder;
    /**
     * Built once by ComposeDialog's back key and reused on later presses while both it and its
     * builder are non-null.
     */
    AlertDialog composeAlert;
    /**
     * File that the publish step uses, set by onRecordFinished. extraAudioPath holds the muxed
     * copy when music was added.
     */
    String outputPath;

    private String extraAudioPath;

    KSYRecordKit recordKit;
    /**
     * Mark which encode methods have already failed, so handleEncoderError can pick another one
     * instead of switching back to one that failed.
     */
    private boolean hwEncoderFailed;
    private boolean swEncoderFailed;

    /**
     * Created in initViews and cleared in onDestroy after its callbacks are dropped.
     */
    Handler uiHandler;

    StickerHelpBoxInfo stickerBoxInfo;

    private Bitmap deleteBitmap;//删除图标
    private Bitmap rotateBitmap;//旋转图标
    KSYEditKit editKit;

    /***ksy kit***/
    private KSYStreamer.OnInfoListener streamerInfoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            switch (what) {
                // Camera open completes: it is marked opened and any waiting dialog is closed. All
                // other info codes are ignored.
                case StreamerConstants.KSY_STREAMER_CAMERA_INIT_DONE:
                    cameraOpened = true;
                    dismissDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private KSYStreamer.OnErrorListener streamerErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            String errMsg = "error: " + what + " msg1: " + msg1 + " msg2: " + msg2;
            LogUtil.e(TAG, errMsg);

            // Only two error codes get handling. An unknown camera error goes through
            // runAfterDelay to the error dialog, and an unsupported video encoder goes to
            // handleEncoderError. All others are only logged.
            switch (what) {
                case StreamerConstants.KSY_STREAMER_CAMERA_ERROR_UNKNOWN:
                    runAfterDelay(what);
                    break;
                case StreamerConstants.KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED:
                    handleEncoderError();
                    break;
                default:
                    break;
            }
        }
    };

    private StatsLogReport.OnLogEventListener logEventListener = new StatsLogReport.OnLogEventListener() {
        @Override
        public void onLogEvent(StringBuilder singleLogContent) {

        }
    };

    /**
     * 以下部分为编辑部分
     */
    private KSYEditKit.OnErrorListener editErrorListener = new KSYEditKit.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            // Any edit kit error is logged with its three codes, and the user gets the save-failed
            // toast. The recording state is not changed.
            StringBuilder msg = new StringBuilder();
            msg.append("error: ").append(what).append(" msg1: ").append(msg1).append(" msg2: ").append(msg2);
            LogUtil.e(TAG, msg.toString());
            AppUtils.showToast(getApplicationContext(), R.string.record_save_failed); // the compose failed
        }
    };

    private KSYEditKit.OnInfoListener editInfoListener = new KSYEditKit.OnInfoListener() {
        @Override
        public void onInfo(int type, long msg0, float msg1, String msg2, Object msg3) {
            StringBuilder msg = new StringBuilder();
            msg.append("info: ").append(type).append(", ").append(msg0).append(msg1);
            LogUtil.d(TAG, msg.toString());
            if (type == ShortVideoConstants.SHORTVIDEO_COMPOSE_FINISHED) onRecordFinished(msg2); // msg2: the composed file
        }
    };

    /**
     * Runs on a worker thread and writes an MP4 that has the video track of videoPath and audio
     * from audioPath, fitted to the video length. The result path, or null on failure, is
     * delivered to onMuxFinished on the UI thread.
     */
    class MuxVideoAudioTask extends AsyncTask<Void, Integer, String> {

        private String videoPath;
        private String audioPath;

        public MuxVideoAudioTask(String videoPath, String audioPath) {
            this.videoPath = videoPath;
            this.audioPath = audioPath;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... voids) {
            return muxInBackground(voids);
        }

        @Override
        protected void onPostExecute(String result) {
            onMuxFinished(result);
        }

        /**
         * Returns videoPath + ".temp" after writing the new container, or null when any step
         * throws. The finally block closes the output file and both sources, whatever happened.
         */
        protected String muxInBackground(Void... params) {
            String fileName = null;
            RandomAccessFile outputStream = null;
            FileDataSourceImpl videoSource = null;
            FileDataSourceImpl audioSource = null;
            try {
                videoSource = new FileDataSourceImpl(videoPath);
                Movie video = MovieCreator.build(videoSource);
                Movie result = new Movie();

                int videoDuration = 0;
                // Only tracks whose handler is "vide", the MP4 handler type for video, are copied.
                // The original audio is dropped, and videoDuration keeps the length of the last
                // video track found.
                for (Track track : video.getTracks()) {
                    if ("vide".equals(track.getHandler())) {
                        result.addTrack(track);
                        videoDuration = getTrackSeconds(track);
                    }
                }
                LogUtil.d(TAG, "videoDuration:" + videoDuration);

                audioSource = new FileDataSourceImpl(audioPath);
                // The audio file is parsed as a raw AAC stream, which is why muxVideoAudio checks
                // or converts the file to AAC first.
                AACTrackImpl audio = new AACTrackImpl(audioSource);
                int audioDuration = getTrackSeconds(audio);
                LogUtil.d(TAG, "audioDuration:" + audioDuration);

                // Example: a 10 s video with 3 s of audio gives ratio 3.33 and ratioInt 3. Three
                // whole copies go into a four-slot array, and the fourth slot holds the first 33%
                // of the samples.
                if (audioDuration < videoDuration) { // loop
                    double ratio = videoDuration * 1.0 / audioDuration;
                    int ratioInt = (int) Math.floor(ratio);

                    // repeat tick
                    Track[] tracks = new Track[ratioInt + 1];
                    for (int i = 0; i < ratioInt; i ++) {
                        tracks[i] = audio;
                    }
                    // add leaving part
                    int samplesLeft = (int) ((ratio - ratioInt) * audio.getSamples().size());
                    tracks[ratioInt] = new CroppedTrack(audio, 0, samplesLeft);
                    // merge
                    AppendTrack appendTrack = new AppendTrack(tracks);
                    result.addTrack(appendTrack);
                } else if(audioDuration > videoDuration) {
                    int samplesLeft = (int) ((videoDuration * 1.0 / audioDuration) * audio.getSamples().size());
                    Track croppedAudio = new CroppedTrack(audio, 0, samplesLeft);
                    result.addTrack(croppedAudio);
                } else {
                    result.addTrack(audio);
                }

                // output
                Container out = new DefaultMp4Builder().build(result);
                // The file is opened in read-write mode and truncated to zero first, so a leftover
                // .temp from an earlier run is overwritten rather than partly kept.
                fileName = videoPath + ".temp";
                File tempFile = new File(fileName);
                outputStream = new RandomAccessFile(tempFile, "rw");
                outputStream.getChannel().truncate(0);
                out.writeContainer(outputStream.getChannel());
                fileName = videoPath + ".temp";
            } catch (Exception e) {
                LogUtil.e(e);
                fileName = null;
            } finally {
                try {
                    if (outputStream != null) outputStream.close();
                    if (videoSource != null) videoSource.close();
                    if (audioSource != null) audioSource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return fileName;
        }

        /**
         * Success stores the muxed path for finishAndPublish. Null or empty closes the progress
         * dialog and shows the add-music failure toast, and the screen stays open.
         */
        protected void onMuxFinished(String result) {
            if (!TextUtils.isEmpty(result)) {
                extraAudioPath = result;
                finishAndPublish();
            } else {
                dismissDialog();
                AppUtils.showToast(getApplicationContext(), R.string.add_bg_music_failed);
            }
        }
    }

    /**
     * Last step of every successful finish. It closes the progress dialog, asks the media scanner
     * to index outputPath, and opens the publish screen.
     */
    private void finishAndPublish() {
        dismissDialog();
        audioPending = false;
        // notify media library
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(outputPath));
        mediaScanIntent.setData(contentUri);
        RecordVideoAct.this.sendBroadcast(mediaScanIntent);


        // Without a "fromtype" extra, as with the one-argument callMe, the literal "fromtype" is
        // passed on.
        String fromtype = getIntent().getStringExtra("fromtype");
        if(fromtype == null){
            fromtype = "fromtype";
        }

        // With music, the two paths are joined with a comma, for example "a.mp4,a.mp4.temp";
        // otherwise only outputPath is sent.
        String path;
        if (TextUtils.isEmpty(extraAudioPath)) {
            path = outputPath;
        } else {
            path = outputPath + "," + extraAudioPath;
        }
        // Launches with a tag when one came in the launch extras. Both paths pass hasBgm.
        if (intentTag != null) {
            PublishVideoAct.callMeWithTag(RecordVideoAct.this, path, intentTag, false, null,fromtype,hasBgm);
        } else {
            PublishVideoAct.callMe(RecordVideoAct.this, path, false, null, fromtype,hasBgm);
        }

        // Both are reset after handing off, so a later recording in this activity starts with no
        // music flag and no muxed path.
        hasBgm = false; //初始化归位
        extraAudioPath = "";
    }

    /**
     * Progress dialog for long audio work. In MODE_COMPOSE it shows ffmpegKit's progress as a
     * percentage and a confirmed back press cancels ffmpeg. In MODE_EXPORT, as used by
     * muxVideoAudio, percentages come from updateProgress calls and abort only closes it.
     */
    class ComposeDialog extends Dialog {

        static final private int MODE_COMPOSE = 0;
        static final private int MODE_EXPORT = 1;
        TextView progressText;
        private Timer timer;
        int mode;

        public ComposeDialog(@NonNull Context context, int mode) {
            super(context, R.style.dialog_translucent);
            this.mode = mode;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(LayoutInflater.from(RecordVideoAct.this).inflate(R.layout.dialog_video_compose, null));
            progressText = (TextView) findViewById(R.id.tv_pro);
        }

        /**
         * Back opens a confirm dialog instead of closing this one. The method always returns
         * false; other keys are ignored.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if(alertBuilder == null || composeAlert == null) {
                        alertBuilder = new AlertDialog.Builder(RecordVideoAct.this)
                                .setCancelable(true)
                                .setTitle("中止合成?")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only compose mode cancels work. Setting canceled before
                                        // cancelFFmpeg lets the kit see the cancel flag.
                                        if (mode == MODE_COMPOSE) {
                                            if (ffmpegKit != null) {
                                                ffmpegKit.canceled = true;
                                                ffmpegKit.cancelFFmpeg();
                                            }
                                        }
                                        closeDialog();
                                    }
                                });
                        composeAlert = alertBuilder.create();
                    }
                    composeAlert.show();
                    break;
                default:
                    break;
            }
            return false;
        }

        /**
         * Polls every 500 ms, after a first 500 ms wait, on the Timer's own thread. updateProgress
         * moves the text change to the UI thread, since views may not be touched from the timer
         * thread.
         */
        public void composeStarted() {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mode == MODE_COMPOSE) {
                        // ffmpegKit.progress is scaled by 100 and truncated, so 0.456 shows as
                        // 45%.
                        updateProgress((int) (100 * ffmpegKit.progress));
                        LogUtil.d(TAG, "progress:" + (100 * ffmpegKit.progress));
                    }
                }
            }, 500, 500);
        }

        final void updateProgress(final int progress) {
            RecordVideoAct.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mode == MODE_COMPOSE) {
                        progressText.setText(progress + "%");
                    }
                }
            });
        }

        /**
         * Cancels the poll timer first, so no progress update runs after close, then dismisses the
         * abort prompt and this dialog, and clears the activity's reference.
         */
        public void closeDialog() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (composeAlert != null) {
                composeAlert.dismiss();
            }
            this.dismiss();
            composeDialog.dismiss();
            composeDialog = null;
        }

    }

    ComposeDialog composeDialog;



    @Override
    @OnClick(R.id.layout_back)
    public void onBackPressed() {
        // analytics event
        TCAgent.onEvent(RecordVideoAct.this, "拍摄-取消");
        // When the guide is on screen, back acts like its first tap. If takes exist, the user must
        // confirm leaving; otherwise the default back runs. The back layout's click uses the same
        // path.
        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            bindGuideViews();
        } else if (AppUtils.hasPermission(this, APPConstant.cameraAudioPermissions)
                && !recordedPaths.isEmpty()) { // confirm again
            showConfirmDialog(true, R.string.exit_record_tips);
        } else {
            super.onBackPressed();
        }
    }



    /**
     * Waits one second on the delete button's handler, then ends any running take without
     * producing the final file, restores the controls, and shows the camera error dialog, which
     * finishes the activity.
     */
    void runAfterDelay(final int errorCode) {
        deleteButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "camera error: " + errorCode);
                if (recording) {
                    stopRecording(false);
                    setRecordControls(true);
                }
                showCameraError();
            }
        }, 1000L);
    }

    /**
     * Builds a new dialog on each call. Confirming stops the tick chain and any running take, then
     * either finishes (quit) or opens the local album with an empty fromtype. Cancel leaves
     * everything as it was.
     */
    void showConfirmDialog(final boolean quit, int contentId) {
        messageDialog = new AppMessageDialog.Builder()
                .setTitle(contentId).setPositive(R.string.positive)
                .setCancel(R.string.wrong_action)
                .setListener(new AppMessageDialog.DialogListener() {
                    @Override
                    public void onPositive(AppMessageDialog dialog) {
                        mainHandler.removeCallbacks(progressRunnable);
                        if (recording) {
                            recordKit.stopRecord();
                            recording = false;
                        }
                        if (quit) {
                            finish();
                        } else {
                            LocalAlbumAct.callMe(RecordVideoAct.this, intentTag, "");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(AppMessageDialog dialog) {

                    }
                }).build();
        showDialog(messageDialog);
    }

    /**
     * Built once. Dismissing it by any means clears the field and finishes the activity; the
     * dismiss listener is where the finish happens.
     */
    void showCameraError() {
        if (cameraErrorDialog == null) {
            cameraErrorDialog = new AppMessageDialog.Builder().setTitle(R.string.cannot_open_camera)
                    .setPositive(R.string.positive).setListener(new AppMessageDialog.DialogListener() {
                        @Override
                        public void onPositive(AppMessageDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(AppMessageDialog dialog) {

                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            cameraErrorDialog = null;
                            finish();
                        }
                    }).build();
            cameraErrorDialog.setCancelable(false);
        }
        if (!cameraErrorShown) {
            cameraErrorShown = true;
            showDialog(cameraErrorDialog);
        }
    }

    @OnClick(R.id.btn_record)
    void onRecordClick() {
        longPressed = false;

        // analytics event
        TCAgent.onEvent(RecordVideoAct.this, "拍摄-录制");

        if (recording) {
            stopRecording(false);
            setRecordControls(true);
        } else {
            startRecording();
            setRecordControls(false);
        }
    }

    @OnLongClick(R.id.btn_record)
    boolean onRecordLongClick() {
        longPressed = true;
        if (!recording) {
            startRecording();
            setRecordControls(false);
        }
        return true;
    }

    @OnTouch(R.id.btn_record)
    boolean onRecordTouch(MotionEvent event) {
        boolean consumeEvent = true;
        if (event.getAction() == MotionEvent.ACTION_UP && longPressed) {
            longPressed = false;
            if (recording) {
                stopRecording(false);
                setRecordControls(true);
            }
        } else {
            consumeEvent = false;
        }
        return consumeEvent;
    }

    /**
     * true restores the idle controls. false locks music and camera switch and hides the watermark
     * and filter buttons during a take. The time bar, once shown, is not hidden again here.
     */
    private void setRecordControls(boolean newRecord) {
        if (newRecord) {
            musicButton.setImageResource(R.drawable.recordvideo_yinyue);
            musicButton.setEnabled(true);
            switchButton.setImageResource(R.drawable.recordvideo_jingtou);
            switchButton.setEnabled(true);
            watermarkButton.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);
        } else {
            topTimeLayout.setVisibility(View.VISIBLE);
            musicButton.setImageResource(R.drawable.recordvideo_yinyue2);
            musicButton.setEnabled(false);
            switchButton.setImageResource(R.drawable.recordvideo_jingtou2);
            switchButton.setEnabled(false);
            watermarkButton.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a new take in a fresh file. The record button stays disabled until progressRunnable
     * sees one second pass or stopRecording enables it, which keeps takes from being too short to
     * stop.
     */
    void startRecording() {
        // hide delete button
        deleteButton.setVisibility(View.GONE);

        // disable record button until the recording has stopped
        recordButton.setEnabled(false);

        File videoFile = AppUtils.newVideoFile();
        VideoDraftModel draft = new VideoDraftModel();
        draft.setVideoPath(videoFile.getAbsolutePath());
        draft.setBgm(bgmEnabled);
        drafts.add(draft);
        recordedPaths.add(videoFile.getAbsolutePath());

        // The first tick is posted before the kit starts recording, and recording is set true
        // last. Ticks read it to decide whether to post again, and the first tick is not due until
        // 500 ms later.
        mainHandler.postDelayed(progressRunnable, tickInterval);
        recordStartTime = System.currentTimeMillis();

        recordButton.setSelected(true);
        String videoPath = videoFile.getAbsolutePath();
        Log.d(TAG, "record url:" + videoPath);
        recordKit.startRecord(videoPath);
        // Applies the current system volume to the new take's audio. Later changes arrive through
        // the volume listener set in onCreate.
        recordKit.setVoiceVolume(mVolumeManager.getVolume());
        recording = true;
    }

    /**
     * Ends the current take. confirmed=false only stops the kit. confirmed=true also closes the
     * music and asks the kit to write the final file. In both cases the take's length goes into
     * its draft, and delete and next appear 500 ms later if any takes exist.
     */
    void stopRecording(boolean confirmed) {
        deleteButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                recordButton.setEnabled(true);
                if (!recordedPaths.isEmpty()) {
                    deleteButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        },500);
        recording = false;
        mainHandler.removeCallbacks(progressRunnable);
        recordButton.setSelected(false);
        // A take stopped before its first tick has length 0, so its draft keeps whatever duration
        // it had.
        if (segmentDurationMs != 0) {
            drafts.get(drafts.size() - 1).setVideoDuration(segmentDurationMs);
        }
        segmentDurationMs = 0;
        if (confirmed) {
            File outputFile = AppUtils.newVideoFile();
            // Every outcome after this point calls dismissDialog: the failure callback does so
            // directly, and success reaches it through finishAndPublish or the mux result.
            showDialog(false);
            recordKit.stopBgm();
            bgmEnabled = false;
            if(bgmFrag != null){
                bgmFrag.closeBGMusic();
            }

            if (audioPending) {
                onRecordFinished(outputPath);

            } else {
                recordKit.stopRecord(outputFile.getAbsolutePath(), new KSYRecordKit.OnFilePublishListener() {
                    @Override
                    public void onPublishSucc(String url) {
                        Log.e(TAG, "recordKit Finished!");
                        new RecordVideoAct$14(RecordVideoAct.this).onFinished(url); // composes first for a sticker or speed
                    }

                    @Override
                    public void onPublishFail(int error) {
                        Log.e(TAG, "recordKit Error!");
                        dismissDialog();
                        AppUtils.showToast(getApplicationContext(), R.string.record_save_failed);
                    }
                });
            }

        } else {
            recordKit.stopRecord();
        }
    }

    /**
     * Stores the result path, then routes to muxing when any take was recorded with music. Only
     * one draft with music is needed for hasBgm to become true.
     */
    void onRecordFinished(String outputPath){
        this.outputPath = outputPath;

            for(VideoDraftModel draft : drafts){
                if(draft.isBgm()){
                    hasBgm = true;
                }
            }

        if(hasBgm){
            muxVideoAudio(bgmPath);
        }else{
            finishAndPublish();
        }

    }

    @OnClick(R.id.btn_switch)
    void onSwitchCameraClick() {
        // analytics event
        TCAgent.onEvent(RecordVideoAct.this, "拍摄-反转摄像头");

        // Disabled during a take by setRecordControls(false), so a switch happens only between
        // takes.
        recordKit.switchCamera();
    }

    @OnClick(R.id.btn_yinyue)
    void toggleMusicPanel(final View view) {
        if (panelHeight == 0) { //底部高度
            panelHeight = AppUtils.getDisplayMetricsSize(this).y / 2;
        }
        if (view.isSelected()) {//按钮是否选中
            hideMusicPanel();
        } else {
            musicPanelShown = true;
            if (watermarkPanelShown) {
                hideWatermarkPanel();
            }
            if (filterPanelShown) {
                hideFilterPanel();
            }
            // just show
            musicLayout.setVisibility(View.VISIBLE);
            // Added once and kept; hideMusicPanel only shrinks and hides its layout, so the chosen
            // music state survives reopening.
            if (bgmFrag == null) { // the music panel is made on its first opening
                bgmFrag = new VideoBGMFrag();
                bgmFrag.setOnDownLoadLinstener(new RecordVideoAct$15$1(new RecordVideoAct$15(this, view)));
                addFragment(R.id.lay_yinyue_part, bgmFrag, VideoBGMFrag.class.getSimpleName());
            }
            AnimatorUtil.animateHeight(musicPart, 0, panelHeight, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    view.setSelected(true);
                }
            });
        }
    }

    @OnClick(R.id.btn_music_close)
    void hideMusicPanel() {
        musicPanelShown = false;
        AnimatorUtil.animateHeight(musicPart, panelHeight, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // dont dismiss, we need to keep state
                musicButton.setSelected(false);
                musicLayout.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.btn_kuai)
    void toggleSpeedSelect() {
        if (speedButton.isSelected()) {//是否被选中
            speedButton.setSelected(false);
            speedSelectLayout.setVisibility(View.GONE);
        } else {
            speedButton.setSelected(true);
            speedSelectLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_kuai_0)
    void selectNormalSpeed() {
        if (!speedNormalText.isSelected()) {
            speedNormalText.setSelected(true);
            editKit.setSpeed(editKit.getNomalSpeed());
            speedNormalText.setTextColor(Color.parseColor("#e73d3d"));
            resetSpeedViews(speedNormalText);
            speedChanged = false;
        }
    }

    @OnClick(R.id.tv_kuai_1)
    void selectMaxSpeed() {
        if (!speedMaxText.isSelected()) {
            speedMaxText.setSelected(true);
            editKit.setSpeed(editKit.getMAXSpeed());
            speedMaxText.setTextColor(Color.parseColor("#e73d3d"));
            resetSpeedViews(speedMaxText);
            speedChanged = true;
            speedValue = editKit.getMAXSpeed();
        }
    }

    @OnClick(R.id.tv_kuai_2)
    void selectMinSpeed() {
        if (!speedMinText.isSelected()) {
            speedMinText.setSelected(true);
            editKit.setSpeed(editKit.getMINSpeed());
            speedMinText.setTextColor(Color.parseColor("#e73d3d"));
            resetSpeedViews(speedMinText);
            speedChanged = true;
            speedValue = editKit.getMINSpeed();
        }
    }

    private void resetSpeedViews(TextView selectedView) {
        // Every option except the chosen one goes back to white and unselected, then the selector
        // closes, so exactly one option stays highlighted.
        if (selectedView != speedNormalText) {//不是正常速度。要重新设置其字体颜色和选中状态
            speedNormalText.setTextColor(getResources().getColor(R.color.white));
            speedNormalText.setSelected(false);
        }
        if (selectedView != speedMaxText) {
            speedMaxText.setTextColor(getResources().getColor(R.color.white));
            speedMaxText.setSelected(false);
        }
        if (selectedView != speedMinText) {
            speedMinText.setTextColor(getResources().getColor(R.color.white));
            speedMinText.setSelected(false);
        }
        speedButton.setSelected(false);
        speedSelectLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_meiyan)
    void toggleBeauty() {
        if (beautyButton.isSelected()) {
            beautyButton.setSelected(false);
            beautyButton.setImageResource(R.drawable.recordvideo_meiyan2);
            recordKit.getImgTexFilterMgt().setFilter((ImgFilterBase)null);
        } else {
            beautyButton.setSelected(true);
            beautyButton.setImageResource(R.drawable.recordvideo_meiyan);
            recordKit.getImgTexFilterMgt().setFilter(recordKit.getGLRender(), 20);
            ImgFilterBase beautyFilter = (ImgFilterBase)recordKit.getImgTexFilterMgt().getFilter().get(0);
            beautyFilter.setGrindRatio(1f);
            beautyFilter.setWhitenRatio(1f);
            beautyFilter.setRuddyRatio(1f);
            if (filterFrag != null) {
                filterFrag.changeSelected(null);
            }
        }
    }

    //start water mark move  down
    @OnClick(R.id.btn_shuiyin)
    void showWatermarkPanel() {
        // Opening shows the watermark bar and sticker panel at once and hides the record bar, then
        // animates the bar's height up from zero.
        if (watermarkBarHeight == 0) {
            watermarkBarHeight = getResources().getDimensionPixelSize(R.dimen.video_water_mark_bar_height);
        }
        setWatermarkPanel(true);
        AnimatorUtil.animateHeight(watermarkPart, 0, watermarkBarHeight, new RecordVideoAct$17(this));
    }

    @OnClick(R.id.btn_shuiyin_back)
    void hideWatermarkPanel() {
        AnimatorUtil.animateHeight(watermarkPart, watermarkBarHeight, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setWatermarkPanel(false);
            }
        });
    }

    /**
     * Swaps the watermark bar and the record bottom bar. Closing leaves the sticker panel visible,
     * so placed stickers stay on screen.
     */
    final void setWatermarkPanel(boolean shown) {
        watermarkPanelShown = shown;
        if (shown) {
            watermarkLayout.setVisibility(View.VISIBLE);
            stickerPanel.setVisibility(View.VISIBLE);
            recordBottomLayout.setVisibility(View.GONE);
        } else {
            recordBottomLayout.setVisibility(View.VISIBLE);
            watermarkLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_lvjing)
    void showFilterPanel() {
        if (filterBarHeight == 0) {
            filterBarHeight = getResources().getDimensionPixelSize(R.dimen.video_filter_bar_height);
        }
        setFilterPanel(true);
        AnimatorUtil.animateHeight(filterPart, 0, filterBarHeight, new RecordVideoAct$19(this));
    }

    @OnClick(R.id.btn_lvjing_back)
    void hideFilterPanel() {
        AnimatorUtil.animateHeight(filterPart, filterBarHeight, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setFilterPanel(false);
            }
        });
    }

    /**
     * Same swap as setWatermarkPanel, for the filter bar.
     */
    final void setFilterPanel(boolean shown) {
        filterPanelShown = shown;
        if (shown) {
            filterLayout.setVisibility(View.VISIBLE);
            recordBottomLayout.setVisibility(View.GONE);
        } else {
            recordBottomLayout.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_delete)
    void onDeleteClick() {

        // analytics event
        TCAgent.onEvent(RecordVideoAct.this, "拍摄-垃圾桶");

        // Built once and reused. Confirming removes only the latest take.
        if (deleteDialog == null) {
            deleteDialog = new AppMessageDialog.Builder().setTitle(R.string.delete_single_video).
                    setPositive(R.string.positive)
                    .setCancel(R.string.wrong_action)
                    .setListener(new AppMessageDialog.DialogListener() {
                        @Override
                        public void onPositive(AppMessageDialog dialog) {
                            // Example: a 2500 ms take takes 2 seconds off durationSeconds,
                            // matching the 2 seconds progressRunnable counted for it. The path and
                            // draft at the end of both lists are removed together, so their
                            // indexes stay paired.
                            if (!recordedPaths.isEmpty()) {
                                String deletedPath = recordedPaths.get(recordedPaths.size() - 1);
                                VideoDraftModel draft = drafts.get(drafts.size() - 1);
                                int durationInMs = draft.getVideoDuration();
                                if (deletedPath != null) {
                                    File file = new File(deletedPath);
                                    file.delete(); // the kit joins the takes whose files are left
                                }

                                durationSeconds -= durationInMs / 1000;
                                progressBar.setProgress(durationSeconds);
                                durationText.setText(AppUtils.calculateDuration(durationSeconds));
                                recordedPaths.remove(recordedPaths.size() - 1);
                                drafts.remove(drafts.size() - 1);
                                // With no takes left, delete and next hide again until a new take
                                // stops.
                                if (recordedPaths.isEmpty()) {
                                    deleteButton.setVisibility(View.GONE);
                                    nextButton.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onNegative(AppMessageDialog dialog) {

                        }
                    }).build();
        }
        deleteDialog.setCancelable(false);
        showDialog(deleteDialog);
    }

    @OnClick(R.id.btn_video_store)
    void onAlbumClick() {
        // With takes recorded, the user must confirm, because leaving for the album stops
        // recording. With none, the album opens directly with the launch fromtype or the literal
        // default.
        if (!recordedPaths.isEmpty()) {
            showConfirmDialog(false, R.string.exit_record_photo_album);
        } else {
            // analytics event
            TCAgent.onEvent(RecordVideoAct.this, "拍摄-相册");
            String fromtype = getIntent().getStringExtra("fromtype");
            if(fromtype==null){
                fromtype = "fromtype";
            }
            LocalAlbumAct.callMe(this, intentTag,fromtype);
        }
    }



    @OnClick(R.id.btn_next)
    void onNextClick() {
        TCAgent.onEvent(RecordVideoAct.this, "拍摄-下一步");
        // At least 3 counted seconds are required: a total of 2 only shows the minimum-duration
        // toast. Otherwise the confirmed stop produces the final file and the controls are reset.
        if (durationSeconds >= 3 && !recordedPaths.isEmpty()) {
            stopRecording(true);
            setRecordControls(true);
        } else {
            AppUtils.showToast(this, getString(R.string.video_duration_min_tips, 3));
        }
    }

    /**
     * Ensures the music is an AAC stream before muxing. An existing audioPath + ".aac" is used as
     * it is. Otherwise the original file is tried as AAC, and when parsing throws, FFmpegKit
     * transcodes it first and the mux reads audioPath + ".aac" afterwards.
     */
    public void muxVideoAudio(final String audioPath){
        File file = new File(audioPath + ".aac");
        if (file.exists()) {
            new MuxVideoAudioTask(outputPath, file.getAbsolutePath()).execute();
        } else {
            FileDataSourceImpl probeSource = null;
            try {
                // throws if the file is not an AAC stream yet
                probeSource = new FileDataSourceImpl(audioPath);
                AACTrackImpl audio = new AACTrackImpl(probeSource);
                new MuxVideoAudioTask(outputPath, audioPath).execute();
            } catch (Exception e) {
                // Conversion path: the export-mode dialog shows the transcode progress sent from
                // the callback, and the callback switches to the UI thread before touching it.
                dismissDialog();
                composeDialog = new ComposeDialog(this, ComposeDialog.MODE_EXPORT);
                composeDialog.setCancelable(false);
                composeDialog.show();
                ffmpegKit = new FFmpegKit(this);
                ffmpegKit.audioTranscod(audioPath, new FFmpegKit.OnProgressCallback() {
                    @Override
                    public void onProgress(final float progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (composeDialog != null) {
                                    composeDialog.updateProgress((int) (100 * progress));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is closed before the mux starts; MuxVideoAudioTask
                                // then reports through onMuxFinished, which publishes or shows the
                                // failure toast.
                                if (composeDialog != null) {
                                    composeDialog.closeDialog();
                                }
                                new MuxVideoAudioTask(outputPath, audioPath + ".aac").execute();
                            }
                        });
                    }
                });
            } finally {
                // The probe source served only to test the format, so it is closed in every case.
                // The mux task opens its own source.
                if (probeSource != null) {
                    try {
                        probeSource.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Track length in whole seconds, rounded up. Example: duration 441000 at timescale 44100 gives
     * 10, and 441001 gives 11.
     */
    static int getTrackSeconds(Track track) {
        return (int) Math.ceil((double) track.getDuration() / track.getTrackMetaData().getTimescale());
    }

    /*各个监听回调的处理区域*/
    final void onPreviewStarted() {
    }

    final void onCameraReleased() {
    }

    /**
     * 切换编码器
     */
    final void handleEncoderError() {
        int method = recordKit.getVideoEncodeMethod();
        if (method == 2) {
            hwEncoderFailed = true;
            if (swEncoderFailed) {
                recordKit.setEncodeMethod(1);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                recordKit.setEncodeMethod(3);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE mode");
            }
        } else if (method == 3) {
            swEncoderFailed = true;
            if (hwEncoderFailed) {
                recordKit.setEncodeMethod(1);
                Log.e(TAG, "Got SW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                recordKit.setEncodeMethod(2);
                Log.e(TAG, "Got SW encoder error, switch to HARDWARE mode");
            }
        }

    }

    /**
     * Read-modify-write of the camera parameters. When the capture returns no parameters, nothing
     * changes.
     */
    final void setAntibanding50Hz() {
        Camera.Parameters cameraParams = recordKit.getCameraCapture().getCameraParameters();
        if (cameraParams != null) {
            cameraParams.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            recordKit.getCameraCapture().setCameraParameters(cameraParams);
        }
    }

    /**
     * Safe to call before initViews, because the null check skips it until recordKit exists.
     * onResume relies on that.
     */
    private void startPreview() {
        if(recordKit!=null){
            recordKit.startCameraPreview();
        }
    }

    private PutObjectResponseHandler uploadResponseHandler = new PutObjectResponseHandler() {
        @Override
        public void onFailure(Call call, IOException e) {
            super.onFailure(call, e);
            new AlertDialog.Builder(RecordVideoAct.this)
                    .setMessage(e.toString())
                    .setNeutralButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((Dialog) dialog).dismiss();
                        }
                    }).create().show();
        }
    };

    //capture the key press
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes one open panel per press, checked in the order watermark, filter, music.
        // Returning false without calling super keeps that press from also reaching onBackPressed;
        // with no panel open, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (watermarkPanelShown) {
                hideWatermarkPanel();
            } else if (filterPanelShown) {
                hideFilterPanel();
            }else if(musicPanelShown){
                hideMusicPanel();
            }else{
                return super.onKeyDown(keyCode, event);
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}

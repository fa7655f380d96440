/*
 * Lets the user review a recorded or drafted video before publishing it. The screen plays the
 * clip, shows and replaces its cover, takes a short intro with inline topic objects, finds a
 * nearby address, and can mux background music into the video. onCreate binds the views; location
 * permission then gates initData, which reads the intent extras, loads the video and cover,
 * fetches tag and board data, starts locating and binds the upload service. A location result
 * drives a paged POI search, or a server fallback, that fills poiAddresses and picks the first
 * entry as the default address. Publishing or storing either updates the draft passed in
 * (draftFromIntent) or builds videoDraft through saveDraft, then queues it on the bound upload
 * service.
 */
package com.garbetix.vision;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.garbetix.vision.adapter.TagAdapter;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.event.ChangeVideoCoverEvent;
import com.garbetix.vision.frag.NoPermissionDialog;
import com.garbetix.vision.frag.VideoBGMFrag;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.PublishVideoInfo;
import com.garbetix.vision.model.Tag;
import com.garbetix.vision.model.UserVideoFolder;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.services.AliUploadService;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AnimatorUtil;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.SimpleAnimatorListener;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.OnDoubleClickListener;
import com.garbetix.vision.widget.REditText;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class PublishVideoAct extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {
    private static final String TAG = PublishVideoAct.class.getName();

    /**
     * locationRequestCode and talkRequestCode are matched in onActivityResult, for
     * ChooseLocationAct and TalkActivity. permissionRequestCode is matched in
     * onRequestPermissionsResult.
     */
    private final int locationRequestCode = 16;
    private final int permissionRequestCode = 17;
    private final int talkRequestCode = 18;

    /**
     * videoPath always names the original clip. processedVideoPath, when set, names the version to
     * play and publish, for example the clip after music was muxed in.
     */
    String videoPath;
    /**
     * coverPath starts empty, which makes loadVideo extract the first frame as the cover. It is
     * later replaced by extractCoverFrame or by a ChangeVideoCoverEvent.
     */
    private String coverPath = "";
    /**
     * frameBitmap holds the first frame. It is reused as a timed overlay when a "photoVideo" clip
     * starts playing.
     */
    private Bitmap frameBitmap;

    /**
     * 区分视频来源的变量
     */
    private String videoFrom = "";
    /**
     * Milliseconds the first-frame overlay stays visible for "photoVideo" clips before a handler
     * post hides it again.
     */
    private int photoDelay = 2400;
    /**
     * When true, the music icon spins from the start and keeps spinning even after background
     * music is removed.
     */
    boolean hasMusic;

    /**
     * 视频编辑是否发生过改变
     */
    private boolean edited = false;

    /**
     * 视频所选择的类型的id
     */
    private Integer firstTypeId = 1, secondTypeId = 2, thirdTypeId = 3;
    /**
     * joinTypeIds turns this list into a comma string for the upload queue. An empty list is sent
     * as null.
     */
    private List<Integer> typeIds = new ArrayList<>();

    /**
     * 标记是否从活动页传入，参与活动时不能参与话题
     */
    private boolean fromParty;
    private String fromType;
    private String folderName;

    /**
     * 是否显示照片蒙版
     */
    private boolean photoShown;

    private String addressName;
    private String address;
    /**
     * 标签集合
     */
    List<Tag> tags = new ArrayList<>();
    TagAdapter tagAdapter;


    /**
     * 话题列表
     */
    private ArrayList<Video> talkVideos;
    List<String> tagNames = new ArrayList<>();
    private VideoDraft videoDraft;
    List<UserVideoFolder> boardList = new ArrayList<>();

    private boolean locating = false;
    private LatLonPoint location;
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    private NoPermissionDialog noPermissionDialog = null;
    private boolean hasTagFromIntent;
    List<PoiAddress> poiAddresses = new ArrayList<>();

    @Bind(R.id.publish_video_cover)
    ImageView coverImage;
    @Bind(R.id.publish_the_two)
    ImageView secondCoverImage;
    @Bind(R.id.publish_video_change_cover)
    TextView changeCoverView;
    @Bind(R.id.et_input)
    REditText inputEdit;
    @Bind(R.id.tv_name)
    TextView addressNameView;
    @Bind(R.id.lay_item)
    LinearLayout addressLayout;
    @Bind(R.id.video_view)
    VideoView videoView;
    @Bind(R.id.video_start)
    ImageView videoStartButton;
    @Bind(R.id.tv_msg_count)
    TextView msgCountView;
    @Bind(R.id.ll_talk_list)
    LinearLayout talkListLayout;
    @Bind(R.id.publish_video_item)
    RelativeLayout videoItemLayout;
    @Bind(R.id.rl_bottom_operate)
    RelativeLayout bottomOperateLayout;

    @Bind(R.id.ll_publish_music)
    LinearLayout musicLayout;
    @Bind(R.id.ll_yinyue)
    LinearLayout musicPartLayout;
    @Bind(R.id.lay_yinyue_part)
    View musicPartView;
    @Bind(R.id.iv_music)
    ImageView musicIcon;

    Dialog playDialog;

    private PoiSearch.Query poiQuery = null;
    private String region = null;
    String tagExtra = null;
    /**
     * Index of the next page for both the POI search and the server fallback. At 0, the first
     * result page clears poiAddresses.
     */
    int pageNum = 0;
    /**
     * Set true in initData and false in onDestroy, so POI results that arrive after teardown are
     * ignored.
     */
    private boolean listening = false;
    /**
     * Makes sure only the first non-empty nearby result enables the address row and picks the
     * default address.
     */
    private boolean fixLocationLoaded = false;
    private AMapLocationClient locationClient = null;
    private boolean noMorePois = false;
    private boolean isVideoDraft = false;
    private String draftId = null;
    /**
     * Extracted cover JPEGs are written here on external storage, each named by its timestamp.
     */
    private String coverDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VisionVideo/Image/";
    private VideoDraft draftFromIntent = null;

    private String city, province;
    VideoBGMFrag bgmFragment;
    /**
     * An intro must be between minIntroLength (8) and maxIntroLength (30) characters. publishVideo
     * reads the count back from msgCountView's label.
     */
    private final int maxIntroLength = 30;
    private int minIntroLength = 8;
    /**
     * Topics shown as objects inside inputEdit. The remove callback set in initData drops a video
     * when its object is deleted from the text.
     */
    ArrayList<Video> selectedVideos = new ArrayList<>();
    private ArrayList<REditText.RObject> objectList = new ArrayList<>();

    /**
     * Computed lazily as half the display height the first time the music panel opens; the open
     * and close animations reuse it.
     */
    private int musicPartHeight;
    private Animation rotateAnimation;
    private String processedVideoPath, musicPath;

    /**
     * Here "data" carries a parcelable VideoDraft, while callMe puts a String under the same key.
     * initData reads the key both ways, so only one of the two reads yields a value. This entry
     * starts the screen for a result, so back and store can return the updated draft.
     */
    public static void callMeWithVideoDraft(Activity activity, VideoDraft videoDraft, int requestCode) {
        Intent intent = new Intent(activity, PublishVideoAct.class);
        intent.putExtra("data", videoDraft);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts a new-video session without expecting a result. draftId lets saveDraft and
     * switchVideoPath reload an existing draft row.
     */
    public static void callMe(Activity activity, String videoPath, boolean isVideoDraft, String draftId, String fromtype, boolean hasMusic) {
        Intent intent = new Intent(activity, PublishVideoAct.class);
        intent.putExtra("data", videoPath);
        intent.putExtra("isVideoDraft", isVideoDraft);
        intent.putExtra("id", draftId);
        intent.putExtra("fromtype", fromtype);
        intent.putExtra("hasMusic", hasMusic);
        activity.startActivity(intent);
    }

    /**
     * tag must have the form "id;name", because initData splits it on ";" and reads both parts.
     */
    public static void callMeWithTag(Activity activity, String videoPath, String tag, boolean isVideoDraft, String draftId, String fromType, boolean hasMusic) {
        Intent intent = new Intent(activity, PublishVideoAct.class);
        intent.putExtra("data", videoPath);
        intent.putExtra("isVideoDraft", isVideoDraft);
        intent.putExtra("tag", tag);
        intent.putExtra("id", draftId);
        intent.putExtra("fromtype", fromType);
        intent.putExtra("hasMusic", hasMusic);
        activity.startActivity(intent);
    }

    /**
     * Fullscreen is requested before setContentView, and ButterKnife.bind must follow it. The
     * EventBus registration delivers ChangeVideoCoverEvent to onEvent until onDestroy unregisters
     * it. A missing network only shows a toast; setup still goes on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_publish_video);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        if (!AppUtils.isNetworkEnable(PublishVideoAct.this))
            AppUtils.showToast(PublishVideoAct.this, "网络错误");
        checkLocationPermission();

    }

    /**
     * All screen setup waits on this check. If location permission is already granted, initData
     * runs at once. Otherwise the permission is requested, first behind a non-cancelable
     * explanation dialog when the platform says one is due.
     */
    private void checkLocationPermission() {
        if (!AppUtils.hasPermission(this, APPConstant.locationPermissions)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                new AlertDialog.Builder(this).setMessage(R.string.permission_choose_location)
                        .setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(PublishVideoAct.this, APPConstant.locationPermissions, permissionRequestCode);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, APPConstant.locationPermissions, permissionRequestCode);
            }
        } else {
            initData();
        }
    }

    /**
     * On denial, NoPermissionDialog offers to ask again (positive), to leave the screen
     * (negative), or to open the app's settings page (neutral). This loop repeats until permission
     * is granted or the user leaves.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            if (AppUtils.hasPermission(this, APPConstant.locationPermissions)) {
                initData();
            } else {
                showNoPermissionDialog();
            }
        }
    }

    void showNoPermissionDialog() {
        // The dialog is built once and reused on later denials.
        if (noPermissionDialog == null) {
            noPermissionDialog = NoPermissionDialog.newInstance(new NoPermissionDialog.Listener() {
                @Override
                public void onPositive() {
                    ActivityCompat.requestPermissions(PublishVideoAct.this, APPConstant.locationPermissions, permissionRequestCode);
                }

                @Override
                public void onNegative() {
                    finish();
                }

                @Override
                public void onNeutral() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The URI names this app's package, so the system settings page opens on this
                    // app's details.
                    Uri uri = Uri.parse("package:com.garbetix.vision");
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            noPermissionDialog.setCancelable(false);
        }
        showDialog(noPermissionDialog);
    }

    /**
     * Turns the binder into the AIDL interface. uploadService is null until the connection
     * completes and again after a disconnect, and both publish paths skip queueing while it is
     * null.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadService = VideoUploadAIDLInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            uploadService = null;
        }
    };

    /**
     * Order matters here. Listeners and the length filter come first; then the intent extras are
     * read; then loadVideo runs, which needs videoPath and draftFromIntent. tagAdapter is created
     * before requestPublishVideoInfo because its response fills and notifies that adapter.
     */
    private void initData() {
        updateCoverState(true);
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(PublishVideoAct.this, "拍摄-发布页-视频描述");
            }
        });
        // Caps the typed intro at 30 characters. showSelectedVideos later widens the cap by the
        // text length of the inserted topic objects.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxIntroLength)});
        inputEdit.setOnAfterTextChanged(new REditText.OnAfterTextChanged() {
            @Override
            public void afterTextChanged() {
                int size = inputEdit.getInputText().toString().length();
                // Every edit refreshes the counter label, and publishVideo's minimum-length check
                // later parses that label.
                changeMsgCount(size);
            }
        });
        inputEdit.setOnRemoveObj(new REditText.OnRemoveObj() {
            @Override
            public void onRemove(Video video) {
                selectedVideos.remove(video);
            }
        });
        msgCountView.setText("0/" + maxIntroLength);

        listening = true;
        // Non-null only when the screen was opened through callMeWithVideoDraft.
        draftFromIntent = getIntent().getParcelableExtra("data");
        tagExtra = getIntent().getStringExtra("tag");

        // For example, "12;Travel" becomes a Video with id 12 and name Travel, shown as a topic
        // object. hasTagFromIntent then lets saveDraft fall back to id 12 when no objects remain
        // in the text.
        if (tagExtra != null) {
            String[] strings = tagExtra.split(";");
            Video video = new Video();
            video.setId(strings[0]);
            video.setName(strings[1]);
            selectedVideos.add(video);
            showSelectedVideos();
            hasTagFromIntent = true;
        }
        isVideoDraft = getIntent().getBooleanExtra("isVideoDraft", false);
        draftId = getIntent().getStringExtra("id");
        fromType = getIntent().getStringExtra("fromtype");
        videoPath = getIntent().getStringExtra("data");
        // When playback ends, the cover and play button reappear and cover changes are enabled
        // again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                coverImage.setVisibility(View.VISIBLE);
                changeCoverView.setVisibility(View.VISIBLE);
                videoStartButton.setVisibility(View.VISIBLE);
                updateCoverState(true);
            }
        });
        //设置视频点击监听方法,暂停视频播放
        videoView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
            }

            @Override
            public void onSingleClick() {
                if (videoView.isPlaying()) {
                    TCAgent.onEvent(PublishVideoAct.this, "拍摄-发布页-播放视频");
                    togglePlayback();
                }
            }
        }));

        //点击播放按钮切换播放状态
        videoStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(PublishVideoAct.this, "拍摄-发布页-播放视频");
                togglePlayback();
            }
        });

        //判断是否从活动页传入
        if (!TextUtils.isEmpty(tagExtra) && fromType.equals("fromTypeParty")) {
            fromParty = true;
        }
        loadVideo();
        tagAdapter = new TagAdapter(tags);
        requestPublishVideoInfo();
        // A draft shows its saved address name. Otherwise a placeholder stays until a nearby
        // address or a location error replaces it.
        if (draftFromIntent != null && !TextUtils.isEmpty(draftFromIntent.getAddressName())) {
            addressNameView.setText(draftFromIntent.getAddressName());
        } else {
            addressNameView.setText(R.string.locating_video);
        }

        startLocation();
        // BIND_AUTO_CREATE starts the upload service if it is not running. onDestroy unbinds only
        // if the bind succeeded.
        serviceBound = bindService(new Intent(this, AliUploadService.class), serviceConnection, BIND_AUTO_CREATE);
        // hasMusic is read after loadVideo and the location start, so only the icon animation
        // depends on it here.
        hasMusic = getIntent().getBooleanExtra("hasMusic", false);
        if (hasMusic) {
            rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
            musicIcon.startAnimation(rotateAnimation);
        }
    }

    /**
     * For example, 30 gives "30/30" in red and 12 gives "12/30" in white. A size above 30 leaves
     * the label as it was.
     */
    public void changeMsgCount(int size) {
        if (size <= maxIntroLength) {
            msgCountView.setText(size + "/" + maxIntroLength);
            if (size == maxIntroLength) {
                msgCountView.setTextColor(getResources().getColor(R.color.text_light_red));
            } else {
                msgCountView.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * 视频预加载及封面
     */
    private void loadVideo() {
        // Draft paths are used only when the intent carried no path string. A videoPath that
        // parses into exactly two entries is split into the original clip (first) and the
        // processed clip (second).
        if (draftFromIntent != null && TextUtils.isEmpty(videoPath)) {
            processedVideoPath = draftFromIntent.getProcessedVideoPath();
            videoPath = draftFromIntent.getVideoPath();
        }
        List<String> paths = AppUtils.parseStringToList(videoPath);
        if (paths != null && paths.size() == 2) {
            videoPath = paths.get(0);
            processedVideoPath = paths.get(1);
        }

        String playingPath;
        // The processed clip is played when one exists; otherwise the original is played.
        if (processedVideoPath == null && videoPath != null) {
            videoView.setVideoPath(videoPath);
            playingPath = videoPath;
        } else {
            videoView.setVideoPath(processedVideoPath);
            playingPath = processedVideoPath;
        }

        // Cover priority for a draft: its saved cover file first, otherwise the extracted first
        // frame. The draft's fromType, tag and intro are restored as well.
        if (draftFromIntent != null) {
            if (!TextUtils.isEmpty(draftFromIntent.getCoverImgPath())) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(draftFromIntent.getCoverImgPath());
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    coverImage.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (videoPath != null) {
                if (TextUtils.isEmpty(coverPath))
                    extractCoverFrame();
                loadCoverImage();
            }
            fromType = draftFromIntent.getFromType();
            tagExtra = draftFromIntent.getTag();
            if (!TextUtils.isEmpty(draftFromIntent.getIntro())) {
                inputEdit.setText(draftFromIntent.getIntro());
            }
        } else if (videoPath != null) {
            if (TextUtils.isEmpty(coverPath))
                extractCoverFrame();
            loadCoverImage();
        }

        // videoFrom is derived from the path actually being played. A "photoVideo" clip whose
        // cover came from a draft file still needs frameBitmap for the overlay, so the first frame
        // is grabbed here in that case.
        videoFrom = AppUtils.getVideoFrom(playingPath);
        if (videoFrom.equals("photoVideo") && frameBitmap == null) {
            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(videoPath);
                frameBitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
                mmr.release();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when coverPath is empty, for example after extraction failed. A missing file is
     * only logged.
     */
    private void loadCoverImage() {
        if (!TextUtils.isEmpty(coverPath)) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(coverPath);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                coverImage.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * This creates the location client on first use in battery-saving,
     * single-fix mode, then starts locating. The address row stays unclickable until a location,
     * POI result or error enables it again.
     */
    void startLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener(PublishVideoAct.this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
        }
        locationClient.startLocation();
        addressLayout.setClickable(false);
    }

    /**
     * GET with an accept version and the user's auth token. Boards are appended to boardList. Tags
     * come from tagExtra when a tag was passed in, and from the server's type list otherwise. The
     * loading indicator is hidden on both success and error.
     */
    void requestPublishVideoInfo() {
        BasicRequest<PublishVideoInfo> request = new BasicRequest<>(Request.Method.GET, APPConstant.joinTopicInitUrl, PublishVideoInfo.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleVolleyError(error);
                showLoadingGif(false);
            }
        }, new BasicRequest.ResponseListener<PublishVideoInfo>() {
            @Override
            public void onResponse(int status, PublishVideoInfo basicResponse) {
                showLoadingGif(false);
                if (basicResponse != null) {
                    if (basicResponse.getBoardlist() != null && basicResponse.getBoardlist().size() > 0) {
                        boardList.addAll(basicResponse.getBoardlist());
                    }
                    if (tagExtra != null || basicResponse.getTypelist() == null) {
                        List<String> tagStrings = AppUtils.parseStringToList(tagExtra);
                        for (String tagString : tagStrings) {
                            Tag tag = new Tag();
                            tag.setName(AppUtils.getTagName(tagString));
                            tags.add(tag);
                        }
                        tagAdapter.notifyDataSetChanged();
                    } else {
                        tags.addAll(basicResponse.getTypelist());
                        tagAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        request.setAcceptVersion("1.0.a");
        request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));
        addToRequestQueue(request, TAG + "loadPublishVideoInfo");
    }

    /**
     * 视频截取封面
     */
    void extractCoverFrame() {
        // Grabs the frame closest to time 0, writes it as a quality-90 JPEG named by the current
        // time in coverDir, and records the path on videoDraft if one exists. Any failure is only
        // logged.
        if (videoPath == null || TextUtils.isEmpty(videoPath))
            return;

        MediaMetadataRetriever mmr = null;
        FileOutputStream fos = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            frameBitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
            // FileOutputStream does not create parent directories, so the directory is created
            // first.
            new File(coverDir).mkdirs();
            coverPath = coverDir + System.currentTimeMillis() + ".jpg";
            fos = new FileOutputStream(coverPath);
            frameBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            if (videoDraft != null) {
                videoDraft.setCoverImgPath(coverPath);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Acts only while the view is selected. updateCoverState selects it when playback is paused or
     * stopped and deselects it while playing, so the cover cannot be changed during playback. The
     * new cover comes back through ChangeVideoCoverEvent.
     */
    @OnClick(R.id.publish_video_change_cover)
    void onChangeCoverClick(View v) {
        if (v.isSelected()) {
            TCAgent.onEvent(PublishVideoAct.this, "拍摄-发布页-更换封面");
            ChangeVideoCoverAct.callMe(PublishVideoAct.this, videoPath);
        }
    }

    /**
     * The view's selected state records whether the panel is open. Opening shows the layout,
     * animates the height from 0 to half the screen (960 px on a 1920 px display), then marks the
     * view selected, adds the music fragment once and hides the bottom bar. Closing animates back
     * to 0, then restores the bottom bar and hides the layout.
     */
    @OnClick(R.id.ll_publish_music)
    void onMusicClick(final View view) {
        if (musicPartHeight == 0) {
            musicPartHeight = AppUtils.getDisplayMetricsSize(this).y / 2;
        }
        if (view.isSelected()) {
            AnimatorUtil.animateHeight(musicPartView, musicPartHeight, 0, new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setSelected(false);
                    bottomOperateLayout.setVisibility(View.VISIBLE);
                    musicPartLayout.setVisibility(View.GONE);
                }
            });
        } else {
            musicPartLayout.setVisibility(View.VISIBLE);
            AnimatorUtil.animateHeight(musicPartView, 0, musicPartHeight, new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setSelected(true);

                    if (bgmFragment == null) {
                        bgmFragment = new VideoBGMFrag();
                        // Starting a track muxes it into the video. Stopping restores the original
                        // audio and stops the icon spin, unless the clip came in with music.
                        bgmFragment.setOnDownLoadLinstener(new VideoBGMFrag.OnDownLoadLinstener() {
                            @Override
                            public void OnStartMusic(String outpath) {
                                muxVideoAudio(outpath);
                            }

                            @Override
                            public void OnStopMusic() {
                                restoreVideoAudio();
                                if (!hasMusic) {
                                    musicIcon.setAnimation(null);
                                }
                            }
                        });
                        addFragment(R.id.lay_yinyue_part, bgmFragment, "VideoBGMFrag");
                    }
                    bottomOperateLayout.setVisibility(View.GONE);

                }
            });
        }
    }

    /**
     * Same close sequence as in onMusicClick. Because no view argument is passed here, it clears
     * musicLayout's selected state directly.
     */
    @OnClick(R.id.btn_yinyue_down)
    void onCloseMusicPart() {
        AnimatorUtil.animateHeight(musicPartView, musicPartHeight, 0, new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                musicLayout.setSelected(false);
                bottomOperateLayout.setVisibility(View.VISIBLE);
                musicPartLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Passes the collected POIs, district, city and current location. The chosen address returns
     * under locationRequestCode.
     */
    @OnClick(R.id.lay_item)
    void onChangeAddressClick() {
        TCAgent.onEvent(PublishVideoAct.this, "拍摄-发布页-地理位置");
        ChooseLocationAct.callMe(PublishVideoAct.this, locationRequestCode, poiItems, region, city, location);
    }

    /**
     * With a draft passed in, changes are saved only when something was edited or the intro
     * differs from the stored one. The old database row is deleted and the draft is saved again
     * with its tag cleared, then returned as the result. A new video finishes without saving
     * anything.
     */
    @OnClick(R.id.btn_back)
    void back() {
        TCAgent.onEvent(PublishVideoAct.this, "拍摄-发布页-返回");
        if (draftFromIntent != null) {
            if (edited || !inputEdit.getText().toString().equals(draftFromIntent.getIntro())) {
                AppUtils.showToast(PublishVideoAct.this, "修改成功已存入草稿箱");
                DBManager.getInstance(getApplicationContext()).deleteVideoDraft(draftFromIntent);
                draftFromIntent.setIntro(inputEdit.getInputText());
                draftFromIntent.setTag(null);
                DBManager.getInstance(PublishVideoAct.this).saveVideoDraft(draftFromIntent);
                Intent intent = new Intent();
                intent.putExtra("data", draftFromIntent);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else {
            finish();
        }
    }

    /**
     * The draft branch mirrors back(), except that an unchanged draft only shows a toast. A new
     * video is saved through saveDraft(true, true), which stores a null tag and finishes;
     * "shutdown" is then posted on EventBus.
     */
    @OnClick(R.id.publish_video_store)
    void storeVideo() {
        TCAgent.onEvent(PublishVideoAct.this, "拍摄-发布页-无网暂存");
        if (draftFromIntent != null) {
            if (!edited && inputEdit.getText().toString().equals(draftFromIntent.getIntro())) {
                AppUtils.showToast(PublishVideoAct.this, "草稿箱已存入相同内容~");
                finish();
            } else {
                AppUtils.showToast(PublishVideoAct.this, "修改成功已存入草稿箱");
                DBManager.getInstance(getApplicationContext()).deleteVideoDraft(draftFromIntent);
                draftFromIntent.setIntro(inputEdit.getInputText());
                draftFromIntent.setTag(null);
                DBManager.getInstance(PublishVideoAct.this).saveVideoDraft(draftFromIntent);
                Intent intent = new Intent();
                intent.putExtra("data", draftFromIntent);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            saveDraft(true, true);
            EventBus.getDefault().post("shutdown");
        }
    }

    @OnClick(R.id.publish_video_publish)
    void publishVideo() {
        TCAgent.onEvent(PublishVideoAct.this, "拍摄-发布页-发布");
        // The length comes from the counter label; for example, "7/30" gives 7, which is below 8,
        // so only a toast is shown.
        int length = Integer.parseInt(msgCountView.getText().toString().trim().split("/")[0]);
        if (length < minIntroLength) {
            AppUtils.showToast(this, "请最少输入" + minIntroLength + "个字哦~");
        } else if (draftFromIntent != null) {
            draftFromIntent.setIntro(inputEdit.getInputText());
            tagNames.clear();
            ArrayList<REditText.RObject> objects = inputEdit.getObjects();
            for (REditText.RObject object : objects) {
                String id = String.valueOf(object.getVideo().getId());
                tagNames.add(id);
            }
            draftFromIntent.setTag(AppUtils.parseListToString(tagNames));
            if (uploadService != null) {
                try {
                    uploadService.addToQueue(draftFromIntent, joinTypeIds(typeIds), fromType);
                    AppUtils.showToast(getApplicationContext(), "视频已放置草稿箱中上传");
                    EventBus.getDefault().post("shutdown");
                    EventBus.getDefault().post("uploadvideoongoing");
                    EventBus.getDefault().post("actionFinish");
                    finish();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // saveDraft(false, true) stores the draft, unless this session came from a draft,
            // while keeping the topic ids as its tag. videoDraft is then queued for upload.
            saveDraft(false, true);
            if (uploadService != null) {
                try {
                    uploadService.addToQueue(videoDraft, joinTypeIds(typeIds), fromType);
                    AppUtils.showToast(getApplicationContext(), "视频已放置草稿箱中上传");
                    EventBus.getDefault().post("shutdown");
                    finish();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
    点击进入话题选择页
     */
    @OnClick(R.id.ll_talk_list)
    void onTalkListClick() {
        // Refused while fromParty is set. Otherwise TalkActivity gets the cached topic list, if
        // one has already been returned, and the current selection; the result comes back under
        // talkRequestCode.
        TCAgent.onEvent(PublishVideoAct.this, "拍摄-发布页-参与话题");
        if (fromParty) {
            AppUtils.showToast(this, "您正在参与活动，无法参与话题");
        } else {
            if (talkVideos != null) {
                TalkActivity.callMe(this, talkRequestCode, talkVideos, selectedVideos);
            } else if (talkVideos == null && selectedVideos.size() > 0) {
                TalkActivity.callMe(this, talkRequestCode, null, selectedVideos);
            } else TalkActivity.callMe(this, talkRequestCode, null, null);
        }

    }


    /**
     * Builds a new MP4 from the clip's video tracks plus the AAC audio fitted to the video length,
     * and writes it to videoPath + ".temp". Any failure returns null. The dialog is shown before
     * the work starts, and onMuxFinished receives the path on the UI thread.
     */
    class MuxVideoAudioTask extends AsyncTask<Void, Void, String> {
        private String videoPath, audioPath;

        public MuxVideoAudioTask(String videoPath, String audioPath) {
            this.videoPath = videoPath;
            this.audioPath = audioPath;
        }

        @Override
        protected String doInBackground(Void... params) {
            int videoDuration = 0, audioDuration = 0;
            RandomAccessFile raf = null;
            String outpath = videoPath + ".temp";
            try {
                Movie video = MovieCreator.build(videoPath);
                Movie result = new Movie();
                for (Track track : video.getTracks()) {
                    // Only tracks whose handler is "vide" are kept, so the clip's original audio
                    // is dropped.
                    if ("vide".equals(track.getHandler())) {
                        result.addTrack(track);
                        videoDuration = getTrackSeconds(track);
                    }
                }
                LogUtil.d(TAG, "videoDuration:" + videoDuration);
                AACTrackImpl aacTrack = new AACTrackImpl(new FileDataSourceImpl(audioPath));
                audioDuration = getTrackSeconds(aacTrack);
                LogUtil.d(TAG, "audioDuration:" + audioDuration);
                // Example: a 25 s video with 10 s of audio gives multiple 2.5 and wholeDur 2, so
                // tracks are [aac, aac, cropped]. The cropped part keeps the first half of the
                // samples, and the audio loops twice plus half once. Durations are whole seconds
                // rounded up by getTrackSeconds.
                if (audioDuration < videoDuration) {
                    double multiple = (double) videoDuration / audioDuration;
                    int wholeDur = (int) Math.floor(multiple);
                    Track[] tracks = new Track[wholeDur + 1];
                    for (int i = 0; i < wholeDur; i++)
                        tracks[i] = aacTrack;
                    int sampleOffset = (int) ((multiple - wholeDur) * aacTrack.getSamples().size()); //向后截取的音频样本数据量
                    tracks[tracks.length - 1] = new CroppedTrack(aacTrack, 0, sampleOffset);
                    result.addTrack(new AppendTrack(tracks));
                } else if (audioDuration > videoDuration) {
                    // Example: a 10 s video with 40 s of audio holding 1720 samples gives
                    // endPosition = 0.25 × 1720 = 430 samples kept from the start.
                    int endPosition = (int) ((double) videoDuration / audioDuration * aacTrack.getSamples().size());
                    result.addTrack(new CroppedTrack(aacTrack, 0, endPosition));
                } else {
                    result.addTrack(aacTrack);
                }

                DefaultMp4Builder builder = new DefaultMp4Builder();
                Container output = builder.build(result);
                File file = new File(outpath);
                raf = new RandomAccessFile(file, "rw");
                // Truncating clears any earlier .temp output, so no old bytes remain after the end
                // of the new container.
                raf.getChannel().truncate(0);
                output.writeContainer(raf.getChannel());
            } catch (Exception e) {
                LogUtil.e(e);
                outpath = null;
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return outpath;
        }

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected void onPostExecute(String outpath) {
            onMuxFinished(outpath);
        }
    }


    /**
     * Divides the track duration, in timescale units, by the timescale and rounds up. For example,
     * 441000 / 44100 gives 10, while 10.2 s gives 11.
     */
    static int getTrackSeconds(Track track) {
        double duration = (double) track.getDuration() / track.getTrackMetaData().getTimescale();
        return (int) Math.ceil(duration);
    }

    /**
     * 合成视频和音乐
     */
    public void muxVideoAudio(String outpath) {
        // Prefers a sibling "<outpath>.aac" file. Otherwise it probes outpath as AAC; if that
        // parse throws, FFmpegKit transcodes the file first and the mux runs on its output. Muxing
        // always starts from videoPath, the original clip, so a new track replaces earlier music
        // rather than stacking on it.
        if (videoView.isPlaying())
            videoView.stopPlayback();
        String audioPath = outpath + ".aac";
        File aacFile = new File(audioPath);
        String encodedPath;
        if (aacFile.exists()) {
            encodedPath = aacFile.getAbsolutePath();
            new MuxVideoAudioTask(videoPath, encodedPath).execute();
        } else {
            FileDataSourceImpl dataSource = null;
            try {
                //判断文件类型
                dataSource = new FileDataSourceImpl(outpath);
                // Building this track only tests whether the file parses as AAC; the track itself
                // is not used.
                AACTrackImpl aacTrack = new AACTrackImpl(dataSource);
                new MuxVideoAudioTask(videoPath, outpath).execute();
            } catch (Exception e) {
                // Shows the progress dialog for the transcode step, which runs before the mux task
                // begins.
                showDialog();
                FFmpegKit ffmpegKit = new FFmpegKit(PublishVideoAct.this);
                ffmpegKit.audioTranscod(outpath, new FFmpegKit.OnAudioTransLineListener() {
                    @Override
                    public void onComplete(final String filePath) {
                        new MuxVideoAudioTask(videoPath, filePath).execute();
                    }
                });
            } finally {
                if (dataSource != null) {
                    try {
                        dataSource.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * On success, musicPath and processedVideoPath both point to the muxed file, the player
     * switches to it and starts, and edited is set. On failure, only a toast is shown and the
     * previous paths stay.
     */
    void onMuxFinished(String outpath) {
        dismissDialog();
        if (!TextUtils.isEmpty(outpath)) {
            musicPath = outpath;
            processedVideoPath = musicPath;
            switchVideoPath(musicPath);
            edited = true;
            rotateAnimation = AnimationUtils.loadAnimation(PublishVideoAct.this, R.anim.rotate);
            musicIcon.startAnimation(rotateAnimation);
        } else {
            AppUtils.showToast(getApplicationContext(), R.string.add_bg_music_failed);
        }
    }

    /**
     * Records the new path as the processed clip on the active draft: draftFromIntent, or else
     * videoDraft loaded by draftId or created new. stopPlayback leaves the view not playing, so
     * togglePlayback then starts the new clip.
     */
    void switchVideoPath(String videoPath) {
        if (videoView != null && !TextUtils.isEmpty(videoPath)) {
            if (videoView.isPlaying())
                videoView.stopPlayback();
            videoView.setVideoPath(videoPath);
            if (draftFromIntent != null) {
                draftFromIntent.setProcessedVideoPath(videoPath);
            } else {
                if (videoDraft == null) {
                    if (draftId != null) {
                        videoDraft = DBManager.getInstance(getApplicationContext()).queryVideoDraft(UserPreference.getId(getApplicationContext()), draftId);
                        if (videoDraft == null)
                            videoDraft = new VideoDraft();
                    } else {
                        videoDraft = new VideoDraft();
                    }
                }
                videoDraft.setProcessedVideoPath(videoPath);
            }
            togglePlayback();
        }
    }

    /**
     * Points both paths back at the original clip, which drops any muxed music from playback and
     * from the draft.
     */
    public void restoreVideoAudio() {
        processedVideoPath = musicPath = videoPath;
        switchVideoPath(musicPath);
    }


    /**
     * For example, [1, 5] becomes "1,5," with a trailing comma. A null or empty list gives null.
     */
    private String joinTypeIds(List<Integer> typeIds) {
        if (typeIds == null || typeIds.size() == 0)
            return null;
        StringBuilder builder = new StringBuilder();
        for (Integer typeId : typeIds) {
            builder.append(String.valueOf(typeId));
            builder.append(",");
        }
        return builder.toString();
    }

    /**
     * 切换视频播放/暂停
     */
    void togglePlayback() {
        // Pausing shows the cover and the play button and enables cover changes; starting hides
        // them and disables cover changes. For "photoVideo" clips, the first start on this screen
        // overlays frameBitmap for photoDelay milliseconds; photoShown keeps this to a single
        // time.
        if (videoView.isPlaying()) {
            coverImage.setVisibility(View.VISIBLE);
            updateCoverState(true);
            videoStartButton.setVisibility(View.VISIBLE);
            videoView.pause();
        } else {
            coverImage.setVisibility(View.INVISIBLE);
            updateCoverState(false);
            videoStartButton.setVisibility(View.INVISIBLE);
            if (videoFrom.equals("photoVideo") && !photoShown) {
                photoShown = true;
                secondCoverImage.setImageBitmap(frameBitmap);
                secondCoverImage.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        secondCoverImage.setVisibility(View.GONE);
                    }
                }, photoDelay);
            }
            videoView.start();
        }
    }

    /**
     * Created with the activity on the main thread, so the posted overlay-hiding runnables touch
     * views on that thread.
     */
    Handler handler = new Handler();

    /**
     * Opens a full-screen dialog that loops the processed clip, or the original if there is none,
     * and pauses the main player first. Unlike togglePlayback, the photo overlay here is shown on
     * every open.
     */
    void showPlayDialog() {
        playDialog = new Dialog(this, R.style.guide_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.play_video_dialog, null);
        final VideoView playDialogView = (VideoView) view.findViewById(R.id.dialog_video_view);
        ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
        final ImageView photoView = (ImageView) view.findViewById(R.id.iv_the_two);
        playDialog.getWindow().setContentView(view);
        playDialog.getWindow().setGravity(Gravity.FILL);
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(playDialog.getWindow().getAttributes());
        params.width = manager.getDefaultDisplay().getWidth();
        params.height = manager.getDefaultDisplay().getHeight();
        playDialog.getWindow().setAttributes(params);
        playDialog.show();
        if (processedVideoPath == null) {
            playDialogView.setVideoPath(videoPath);
        } else {
            playDialogView.setVideoPath(processedVideoPath);
        }
        if (videoView.isPlaying()) {
            coverImage.setVisibility(View.VISIBLE);
            updateCoverState(true);
            videoStartButton.setVisibility(View.VISIBLE);
            videoView.pause();
        }
        playDialogView.start();
        playDialogView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playDialogView.pause();
                playDialog.dismiss();
                if (videoView.isPlaying()) {
                    coverImage.setVisibility(View.VISIBLE);
                    updateCoverState(true);
                    videoStartButton.setVisibility(View.VISIBLE);
                    videoView.pause();
                }
            }
        });
        if (videoFrom.equals("photoVideo")) {
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageBitmap(frameBitmap);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    photoView.setVisibility(View.GONE);
                }
            }, photoDelay);
        }

    }


    /**
     * The selected state doubles as the enabled flag that onChangeCoverClick checks.
     */
    private void updateCoverState(boolean available) {
        if (available) {
            changeCoverView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.publish_cover), null, null);
            changeCoverView.setSelected(true);
        } else {
            changeCoverView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.publish_cover1), null, null);
            changeCoverView.setSelected(false);
        }
    }


    /**
     * Deletes the previous cover file and shows the new one. saveDraft(false, false) then builds
     * or updates videoDraft in memory without a database write, so its cover path can be set. The
     * session is marked edited, and a passed-in draft also gets the new cover after its old file
     * is deleted.
     */
    public void onEvent(final ChangeVideoCoverEvent event) {
        String path = event.getCoverPath();
        if (!TextUtils.isEmpty(path)) {
            deleteLocalFile(coverPath);
            coverPath = path;
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(path);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                coverImage.setImageBitmap(bitmap);
                saveDraft(false, false);
                videoDraft.setCoverImgPath(path);
                edited = true;
                if (draftFromIntent != null) {
                    deleteLocalFile(draftFromIntent.getCoverImgPath());
                    draftFromIntent.setCoverImgPath(path);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Ignores empty paths and missing files; the result of the delete is not checked.
     */
    private void deleteLocalFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists())
                file.delete();
        }
    }


    /**
     * finishAfterSave shows a toast, posts "action_video_draft_changed" and finishes.
     * saveToDatabase writes the row unless the session came from a draft. The tag is recomputed
     * only when either flag is set: topic object ids first, else the intent tag's id. With both
     * flags set, the tag is stored as null. videoDraft is loaded by draftId when possible,
     * otherwise created.
     */
    void saveDraft(boolean finishAfterSave, boolean saveToDatabase) {
        if (videoDraft == null) {
            if (draftId != null) {
                videoDraft = DBManager.getInstance(getApplicationContext()).queryVideoDraft(UserPreference.getId(getApplicationContext()), draftId);
                if (videoDraft == null)
                    videoDraft = new VideoDraft();
            } else {
                videoDraft = new VideoDraft();
            }
        }

        videoDraft.setFolderName(folderName);
        // A replaced cover's old file is deleted so that superseded covers do not pile up in
        // coverDir.
        if (videoDraft.getCoverImgPath() != null && !videoDraft.getCoverImgPath().equals(coverPath)) {
            deleteLocalFile(videoDraft.getCoverImgPath());
        }
        videoDraft.setCoverImgPath(coverPath);
        String motto = inputEdit.getInputText();
        videoDraft.setIntro(motto);
        if (finishAfterSave || saveToDatabase) {
            tagNames.clear();
            ArrayList<REditText.RObject> objects = inputEdit.getObjects();
            if (objects.size() > 0) {
                for (REditText.RObject object : objects) {
                    String id = String.valueOf(object.getVideo().getId());
                    tagNames.add(id);
                }
            } else if (hasTagFromIntent && tagExtra != null && !TextUtils.isEmpty(tagExtra)) {
                String[] strings = tagExtra.split(";");
                tagNames.add(strings[0]);
            }
            videoDraft.setTag(AppUtils.parseListToString(tagNames));
            if (finishAfterSave && saveToDatabase)
                videoDraft.setTag(null);
        }

        videoDraft.setTimeMillis(System.currentTimeMillis());
        videoDraft.setVideoPath(videoPath);
        // With no processed clip, the original path is stored as the processed one.
        if (processedVideoPath != null) {
            videoDraft.setProcessedVideoPath(processedVideoPath);
        } else {
            videoDraft.setProcessedVideoPath(videoPath);
        }
        if (location != null) {
            videoDraft.setLatitude(location.getLatitude());
            videoDraft.setLongitude(location.getLongitude());
        }
        videoDraft.setProvince(province);
        videoDraft.setCity(city);
        videoDraft.setDistrict(region);
        videoDraft.setAddressName(addressName);
        videoDraft.setAddress(address);
        videoDraft.setUserId(UserPreference.getId(getApplicationContext()));
        // Only these three values are copied; any other fromType leaves the draft's previous value
        // in place.
        if (fromType.equals("fromtype")) {
            videoDraft.setFromType("fromtype");
        } else if (fromType.equals("fromTypeTopic")) {
            videoDraft.setFromType("fromTypeTopic");
        } else if (fromType.equals("fromTypeParty")) {
            videoDraft.setFromType("fromTypeParty");
        }
        // Sessions opened from an existing draft never write the row here.
        if (saveToDatabase && !isVideoDraft)
            DBManager.getInstance(PublishVideoAct.this).saveVideoDraft(videoDraft);
        if (finishAfterSave) {
            AppUtils.showToast(getApplicationContext(), R.string.video_draft_saved);
            EventBus.getDefault().post("action_video_draft_changed");
            finish();
        }
    }


    /**
     * Error code 0 means success: the coordinates and place names are stored and the POI search
     * starts. Any other result shows the location error. The client is stopped either way, so each
     * start yields one result.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            location = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            city = aMapLocation.getCity();
            province = aMapLocation.getProvince();
            region = aMapLocation.getDistrict();
            searchNearbyPois();
        } else {
            showLocationError();
        }
        if (locationClient != null)
            locationClient.stopLocation();
    }

    /**
     * Only code 1000, with a result whose query equals the latest poiQuery, is merged, so results
     * from an older query are dropped. Any other outcome goes straight to applyNearbyResult.
     */
    @Override
    public void onPoiSearched(PoiResult result, int code) {
        if (listening) {
            if (code == 1000 && result != null && result.getQuery() != null) {
                if (result.getQuery().equals(poiQuery)) {
                    ArrayList<PoiItem> items = result.getPois();
                    poiItems.addAll(result.getPois());
                    // The first page clears poiAddresses. An empty first page marks the search
                    // exhausted and switches to the server fallback; an empty later page just
                    // applies what was already collected.
                    if (pageNum == 0) {
                        poiAddresses.clear();
                    }
                    if (items != null && !items.isEmpty()) {
                        pageNum++;
                        for (PoiItem item : items) {
                            PoiAddress address = PoiAddress.fromPoiItem(item);
                            address.setRegion(region);
                            poiAddresses.add(address);
                        }
                    } else {
                        if (pageNum == 0) {
                            noMorePois = true;
                            loadNearbyAddresses();
                            return;
                        }
                    }
                    applyNearbyResult(true, true);
                }
            } else {
                applyNearbyResult(true, true);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Searches with an empty keyword and type within the city, 20 items per page, limited to 10000
     * m around the location when one is known.
     */
    void searchNearbyPois() {
        poiQuery = new PoiSearch.Query("", "", city);
        poiQuery.setPageNum(pageNum);
        poiQuery.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(getApplicationContext(), poiQuery);
        poiSearch.setOnPoiSearchListener(PublishVideoAct.this);
        if (location != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(location, 10000));
        }
        poiSearch.searchPOIAsyn();
    }

    /**
     * Only RESULT_OK is handled. A chosen place becomes the current address and is copied into a
     * passed-in draft. A topic result replaces both the selection and the cached topic list, then
     * the objects are redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case locationRequestCode:
                    PoiAddress address = data.getParcelableExtra("poiItem");
                    applyPoiAddress(address);
                    if (draftFromIntent != null) {
                        applyAddressToDraft(address);
                    }
                    break;

                case talkRequestCode:
                    selectedVideos = data.getParcelableArrayListExtra("selected");
                    if (talkVideos == null) {
                        talkVideos = data.getParcelableArrayListExtra("data");
                    } else {
                        talkVideos.clear();
                        talkVideos = data.getParcelableArrayListExtra("data");
                    }
                    showSelectedVideos();
                    break;

                default:
                    break;
            }
        }
    }

    private void showSelectedVideos() {
        // Resets the field to its plain input text, which drops the old objects before they are
        // re-inserted.
        inputEdit.setText(inputEdit.getInputText());
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxIntroLength)});
        if (selectedVideos.size() > 0) {
            inputEdit.setSelection(0);
            objectList.clear();
            inputEdit.clean();
            int size = 0;
            for (Video video : selectedVideos) {
                REditText.RObject object = new REditText.RObject();
                object.setObjectText(video.getName());
                object.setVideo(video);
                objectList.add(object);
                size = object.getShowTextSize() + size;
                // The cap grows with the objects' text, so the 30-character limit applies to typed
                // text only. For example, objects of sizes 6 and 4 give 10 + 30 = 40.
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size + maxIntroLength)});
                inputEdit.setObject(object);
            }
            inputEdit.setSelection(inputEdit.getText().toString().length());
        }

    }

    /**
     * Marks the session edited, so back and store will save the new address into the draft.
     */
    void applyAddressToDraft(PoiAddress address) {
        edited = true;
        draftFromIntent.setProvince(address.getProvince());
        draftFromIntent.setCity(address.getCity());
        draftFromIntent.setDistrict(address.getRegion());
        draftFromIntent.setAddressName(address.getPoiName());
        draftFromIntent.setAddress(address.getAddress());
    }

    /**
     * The error text replaces only the placeholder of a new video; drafts keep their saved name.
     * The row becomes clickable so the user can pick a place manually.
     */
    void showLocationError() {
        if (draftFromIntent == null)
            addressNameView.setText(R.string.locating_video_error);
        addressLayout.setClickable(true);
    }

    /**
     * The outcome depends only on poiAddresses. An empty list shows the error state. Otherwise, on
     * the first non-empty result only, the row is enabled and, for new videos, the first address
     * is selected.
     */
    void applyNearbyResult(boolean success, boolean hasMoreData) {
        if (poiAddresses.isEmpty()) {
            showLocationError();
        } else {
            if (!fixLocationLoaded) {
                fixLocationLoaded = true;
                addressLayout.setClickable(true);
                if (draftFromIntent == null)
                    applyPoiAddress(poiAddresses.get(0));
            }
        }
    }

    /**
     * Reached only after an empty first POI page, so poiAddresses is empty here. Without a
     * location, this leads straight to the error state. Otherwise the server is queried with page,
     * size 20, lat and lng.
     */
    void loadNearbyAddresses() {
        if (location == null) {
            applyNearbyResult(true, true);
        } else {
            BasicListRequest<PoiAddress> request = new BasicListRequest<>(Request.Method.GET, APPConstant.poisNearbyUrl, PoiAddress.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    applyNearbyResult(false, true);
                    handleVolleyError(error);
                }
            }, new BasicListRequest.ListResponseListener<PoiAddress>() {
                @Override
                public void onResponse(int status, BasicResponse<PoiAddress> basicResponse) {
                    if (basicResponse != null) {
                        List<PoiAddress> addressList = basicResponse.getContent();
                        if (addressList != null && !addressList.isEmpty()) {
                            pageNum++;
                            poiAddresses.addAll(addressList);
                        }
                        // Compares the collected count against the server's total to decide
                        // whether more pages exist.
                        if (poiAddresses.size() >= basicResponse.getTotalElements()) {
                            applyNearbyResult(true, false);
                        } else {
                            applyNearbyResult(true, true);
                        }
                    }
                }
            });
            request.addParam("page", String.valueOf(pageNum));
            request.addParam("size", String.valueOf(20));
            request.addParam("lat", String.valueOf(location.getLatitude()));
            request.addParam("lng", String.valueOf(location.getLongitude()));
            addToRequestQueue(request, TAG + "loadFixLocation");
            LogUtil.d(TAG, "loadFixLocation");
        }
    }


    /**
     * An address without a district falls back to its city. location is replaced by the chosen
     * place's coordinates, so saveDraft stores where that place is.
     */
    void applyPoiAddress(PoiAddress address) {
        this.province = address.getProvince();
        this.city = address.getCity();
        if (!TextUtils.isEmpty(address.getRegion())) {
            this.region = address.getRegion();
        } else {
            this.region = address.getCity();
        }
        this.addressName = address.getPoiName();
        this.address = address.getAddress();
        this.location = new LatLonPoint(address.getLat(), address.getLng());
        addressNameView.setText(addressName);
        addressLayout.setClickable(true);
    }

    /**
     * Pausing here restores the cover and play button, so the user returns to a paused screen with
     * cover changes enabled.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            coverImage.setVisibility(View.VISIBLE);
            updateCoverState(true);
            videoStartButton.setVisibility(View.VISIBLE);
            videoView.pause();
        }
    }

    /**
     * Clearing listening stops late POI callbacks from touching views. The service is unbound only
     * if the bind succeeded, and the location client is destroyed and released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        listening = false;
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Bound through serviceConnection. serviceBound holds bindService's result, which onDestroy
     * checks.
     */
    private VideoUploadAIDLInterface uploadService = null;
    private boolean serviceBound = false;

    /**
     * With a passed-in draft, the back key saves changes the same way back() does before
     * finishing. The key is still passed to the default handling, which for a new video simply
     * leaves without saving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (draftFromIntent != null) {
                if (edited || !inputEdit.getText().toString().equals(draftFromIntent.getIntro())) {
                    AppUtils.showToast(PublishVideoAct.this, "修改成功已存入草稿箱");
                    DBManager.getInstance(getApplicationContext()).deleteVideoDraft(draftFromIntent);
                    draftFromIntent.setIntro(inputEdit.getInputText());
                    draftFromIntent.setTag(null);
                    DBManager.getInstance(PublishVideoAct.this).saveVideoDraft(draftFromIntent);
                    Intent intent = new Intent();
                    intent.putExtra("data", draftFromIntent);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}

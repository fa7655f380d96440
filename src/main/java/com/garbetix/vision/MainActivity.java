/*
 * Hosts the app's bottom tab bar and the fragment behind each tab, and reacts to events the rest
 * of the app posts. MainAdapter builds each fragment on demand from the tab's menu order, and
 * every RecyclerView shown by a tab feeds scroll events back so the tab bar fades out and in.
 * EventBus delivers share, upload-progress and message events, which update preferences, start
 * shares or toggle the balloon on tab 3. Lifecycle order matters: onCreate registers with EventBus
 * and sets active, onDestroy reverses both, and onResume adds the IM message listener that onStop
 * removes. Intent extras can open a logoff dialog that ends in logout().
 */
package com.garbetix.vision;

import alex.liyzay.library.adapter.TabFragmentAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.util.EMLog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.easeim.EaseIMHelper;
import com.garbetix.vision.frag.AppMessageDialog;
import com.garbetix.vision.frag.ConcernFragment;
import com.garbetix.vision.frag.DiscoverFragment;
import com.garbetix.vision.frag.EmptyFragment;
import com.garbetix.vision.frag.CommunityFrag;
import com.garbetix.vision.frag.MineFragment;
import com.garbetix.vision.frag.SubscriptionFrag;
import com.garbetix.vision.model.Location;
import com.garbetix.vision.model.Message;
import com.garbetix.vision.model.Party;
import com.garbetix.vision.model.ShareVideo;
import com.garbetix.vision.model.UploadProgress;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AnimatorUtil;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.LocationPreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.util.WeiBoPreference;
import com.garbetix.vision.versionUpdate.DownloadApk;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.MainTab;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AMapLocationListener so startLocation can pass the activity itself as the callback
 * for its one-shot location request.
 */
public class MainActivity extends BaseActivity implements AMapLocationListener {
    public static final String TAG = "MainActivity";
    /**
     * Preference key recording that the no-network tip has already been shown; showNoNetworkDialog
     * reads it and sets it.
     */
    final public String KEY_NO_NETWORK_VIDEO = "no_network_video";
    /**
     * firstPage and pageSize become the page=0 and size=1 query parameters in loadParty.
     */
    final private int firstPage = 0;
    final private int tabCommunity = 3;
    final private int tabShoot = 2;
    final private int pageSize = 1;
    /**
     * Menu order of the Mine tab; MainAdapter builds MineFragment for position 4, and onNewIntent
     * switches to it when the intent's position extra has this value.
     */
    public static final int TAB_MINE = 4;
    /**
     * Created once in onCreate; maps each tab's order to a fragment placed in
     * R.id.lay_main_container.
     */
    MainAdapter mainAdapter = null;

    @Bind(R.id.status_bar)
    View statusBar;
    @Bind(R.id.navigation_tab)
    MainTab mainTab;
    @Bind(R.id.mainActivity_tab)
    FrameLayout tabLayout;
    @Bind(R.id.mainActivity_relative)
    RelativeLayout mainLayout;
    @Bind(R.id.img_guidance_shoot)
    ImageView guidanceShootImage;

    /**
     * When non-null, onKeyDown gives this fragment the first chance to handle the back key.
     */
    private ConcernFragment concernFragment;

    private MainTab.TabListener tabListener = null;

    /**
     * Shared by every tab's RecyclerView so that reselecting a tab does not add it twice.
     */
    private final RecyclerView.OnScrollListener tabScrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            MainActivity.this.onScrollStateChanged(recyclerView, newState);
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            MainActivity.this.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Null whenever no location request is active: startLocation creates it and stopLocation
     * destroys it and clears the field.
     */
    private AMapLocationClient locationClient = null;
    /**
     * Bundle key for the current tab index, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private final String tabIndexKey = TAG + "tab_index";
    /**
     * True while a fade of the tab bar is running; hideTabAnimated and showTabAnimated refuse to
     * start a new fade until the running one's end callback clears it, so a burst of scroll events
     * starts only one animation.
     */
    boolean tabAnimating = false;
    Party party = null;

    /**
     * Built the first time the tip is needed and reused after that.
     */
    private AppMessageDialog noNetworkDialog = null;
    private UMShareAPI shareApi = null;

    /**
     * True from onCreate until onDestroy; loadParty's response checks it so the hot-guidance popup
     * is not shown for a destroyed activity.
     */
    boolean active = false;

    /**
     * Unread type-5 messages since the last read one; a read type-5 message or markFollowCount
     * sets it back to 0.
     */
    private int unreadFollowCount = 0;
    /**
     * Last draft reported in the Uploading state.
     */
    private VideoDraft uploadingDraft;
    /**
     * Time in ms of the back press that showed the exit toast. It starts at 0, so on the first
     * press the elapsed time is always over 3000 and the toast shows.
     */
    private long lastBackTime;


    /**
     * Only completion matters: once the guide image has loaded, isGuidanceShoot is saved as true,
     * and onResume then hides the image instead of loading it again.
     */
    private ImageLoadingListener guideImageListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            GuidePreference.saveGuide(MainActivity.this, "isGuidanceShoot", true);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

    /**
     * Starts the activity without a position extra, so onCreate picks the default tab.
     */
    public static void callMe(Activity activity) {
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
    }

    /**
     * The position extra is read by onNewIntent. FLAG_ACTIVITY_NEW_TASK is added only for a
     * non-Activity context, such as an application context, because Android requires it when
     * starting an activity from outside an activity.
     */
    public static Intent newIntent(Context context, int position) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("position", position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that after recreation onCreate reselects the same tab instead of the default.
        outState.putInt(tabIndexKey, mainTab.getCurrentIndex());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only TAB_MINE changes the tab here; the default -1 and any other position leave the
        // current tab alone.
        int position = intent.getIntExtra("position", -1);
        if (position == TAB_MINE) {
            mainTab.setCurrentItem(TAB_MINE);
        }
        // Checked on every new intent, so a logoff intent delivered to an instance that is already
        // running still shows the dialog.
        handleExceptionIntent(intent);
    }

    /**
     * EventBus handler for plain string events. Empty strings are ignored, and "bindsuccess"
     * closes the bind-phone dialog if one is open.
     */
    public void onEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (event.equals("bindsuccess")) {
            if (bindCellPhoneDialog != null) {
                bindCellPhoneDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the download receiver that onCreate registered, so the receiver does not
        // outlive the activity.
        DownloadApk.unregisterBroadcast(MainActivity.this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared so that late loadParty responses no longer show the popup.
        active = false;
        JCVideoPlayer.releaseAllVideos();
        stopLocation();
        // Dismisses a logoff dialog that is still open and resets isConflictDialogShowing, the
        // flag that otherwise blocks further logoff dialogs.
        if (conflictBuilder != null) {
            if (conflictDialog != null) {
                conflictDialog.dismiss();
            }
            conflictBuilder = null;
            isConflictDialogShowing = false;
        }
    }

    @Override
    public IWXAPI getWxApi() {
        return super.getWxApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        //版本更新状况
        int versionCodeApp = AppUtils.getVersionNum(getApplicationContext());
        // The stored version code is compared with the installed one. For example, stored 0
        // against installed 12 marks isVersionCodeUpdate true and isClickIndex false, and onResume
        // acts on those flags.
        int versionCodeSP = GuidePreference.getGuide(getApplicationContext(), "versionCodeApp", 0);
        if (versionCodeSP != versionCodeApp) {
            GuidePreference.saveGuide(getApplicationContext(), "isVersionCodeUpdate", true);
            GuidePreference.saveGuide(getApplicationContext(), "isClickIndex", false);
        }
        // Registers the download receiver and removes the leftover download file before
        // checkNeedVersionUpdate runs.
        DownloadApk.registerBroadcast(MainActivity.this);
        DownloadApk.removeFile(MainActivity.this);
        checkNeedVersionUpdate(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // On API 23 and later the status bar turns translucent, and the statusBar view is shown to
        // take up the space the layout would otherwise draw under.
        if (AppUtils.isAfterAPI23()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBar.setVisibility(View.VISIBLE);
        }
        // Registered before any event can arrive; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        active = true;
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        enableBackTwice(true);
        // Guarded so an adapter that already exists is reused rather than replaced.
        if (mainAdapter == null)
            mainAdapter = new MainAdapter(getSupportFragmentManager(), R.id.lay_main_container);
        tabListener = new MainTab.TabListener() {
            public boolean onMenuItemReselected(MenuItem item) {
                return false;
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item) {
                // The menu item's order is used as the tab position, the same integer
                // MainAdapter.getItem receives.
                int pos = item.getOrder();
                // showTab's result is passed back to MainTab as this method's return value.
                boolean isFrag = mainAdapter.showTab(pos);
                if (isFrag) {
                    View content = mainAdapter.getContent(pos);
                    // Only a RecyclerView gets the scroll listener; for other content views the
                    // tab bar is not faded by scrolling.
                    if (content instanceof RecyclerView) {
                        ((RecyclerView) content).removeOnScrollListener(tabScrollListener);
                        ((RecyclerView) content).addOnScrollListener(tabScrollListener);
                    }
                }
                return isFrag;
            }

            public boolean onMenuItemUnselected(MenuItem item) {
                return true;
            }

            @Override
            public void onExtraTabClick(int tabId) {
                // the record slot opens the recorder
                RecordVideoAct.callMe(MainActivity.this);
            }
        };
        mainTab.setTabListener(tabListener);
        // Default is position 1, which MainAdapter maps to DiscoverFragment; a saved index
        // overrides it after recreation.
        int defaultIndex = 1;//默认为发现页面
        if (savedInstanceState != null) {
            defaultIndex = savedInstanceState.getInt(tabIndexKey, 1);
        }
        mainTab.setCurrentItem(defaultIndex);
        // Location starts only if the permission is already granted; no permission is requested
        // here.
        if (AppUtils.hasPermission(this, APPConstant.LOCATION_PERMISSIONS)) {
            startLocation();
        }
        loadParty();
        initShareApi();

        // The bind-phone prompt needs all three: a stored user, no stored bind flag, and an empty
        // stored phone number.
        if (UserPreference.getUser(MainActivity.this) != null
                && UserPreference.getBindCellPhoneFlag(MainActivity.this, "bindcellphone", null) == null
                && UserPreference.getUserPhoneNum(MainActivity.this, "userCellPhone", "").length() == 0) {
            showBindCellPhoneDialog();
        }

        // Handles logoff extras on the launch intent; onNewIntent does the same for later intents.
        handleExceptionIntent(getIntent());

        //保存当前登录用户
        EaseIMHelper.getInstance().setLoginUserSave();

        loadAuthConfig();
    }

    private void initShareApi() {
        shareApi = UMShareAPI.get(MainActivity.this);
    }

    /**
     * Results are forwarded to the share API so third-party share flows can report back to their
     * callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareApi != null)
            shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shares the uploaded video to each platform listed on its draft; an empty list shares
     * nothing.
     */
    public void onEventMainThread(ShareVideo shareVideo) {
        ArrayList<SHARE_MEDIA> shareMedias = shareVideo.getVideoDraft().getSHAREMedias();
        if (!AppUtils.isEmpty(shareMedias)) {
            shareVideo(shareMedias, shareVideo.getVideo());
        }
    }

    /**
     * Upload state is persisted in preferences. Uploading stores the draft's video path under
     * videoDraftUploadingId and sets isVideoUploading; Success and Failed clear isVideoUploading
     * and set isVideoUploadFail accordingly.
     */
    public void onEventMainThread(UploadProgress up) {
        switch (up.mState) {
            case Uploading:
                uploadingDraft = up.mVideoDraft;
                UserPreference.saveUploadindVideoDraftId(MainActivity.this, "videoDraftUploadingId",
                        uploadingDraft.getVideoPath());
                UserPreference.saveIsVideoUploading(MainActivity.this, "isVideoUploading", true);
                break;
            case Success:
                UserPreference.saveIsVideoUploadFail(MainActivity.this, "isVideoUploadFail", false);
                UserPreference.saveIsVideoUploading(MainActivity.this, "isVideoUploading", false);
                UserPreference.getUploadingVideoDraftId(MainActivity.this, "videoDraftUploadingId", null);
                break;
            case Failed:
                UserPreference.saveIsVideoUploadFail(MainActivity.this, "isVideoUploadFail", true);
                UserPreference.saveIsVideoUploading(MainActivity.this, "isVideoUploading", false);
                UserPreference.getUploadingVideoDraftId(MainActivity.this, "videoDraftUploadingId", null);
                break;
            default:
                break;
        }

    }

    public void onEventMainThread(Message message) {
        // A type-5 message also sets isVideoUpdate, so onResume shows the tab-3 balloon again
        // until MainAdapter builds CommunityFrag and clears it.
        if (message.getType() == 5) {//判断是否更新微视
            GuidePreference.saveGuide(this, "isVideoUpdate", true);
            if ((message.isRead())) {
                mainTab.hideBalloon(3);
                unreadFollowCount = 0;
            } else {
                // The balloon is skipped while tab 3 is already showing, but the unread count
                // still increases.
                if (mainTab.getCurrentIndex() != 3)//不在微视页，提示有信息
                    mainTab.showBalloon(3);
                unreadFollowCount++;
            }
        } else {
            // For other types the balloon change is posted with runOnUiThread. Types 13 and 14
            // never show it, and a read message of any type hides it.
            if (message.isRead()) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainTab.hideBalloon(3);
                    }
                });

            } else if (mainTab.getCurrentIndex() != 3 && message.getType() != 13 && message.getType() != 14)
            {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainTab.showBalloon(3);
                    }
                });
            }
        }
    }

    /**
     * Lets another screen reset the unread count once the user has seen it; getUnReadFollowCount
     * reads it.
     */
    public void markFollowCount() {
        unreadFollowCount = 0;
    }

    public int getUnReadFollowCount() {
        return unreadFollowCount;
    }

    /**
     * Creates one ShareAction per platform. The title uses the video name, else its summary, else
     * the app name; for example, an empty name and the summary "Beach" format share_video_param
     * with "Beach".
     */
    private void shareVideo(List<SHARE_MEDIA> shareMedias, Video video) {
        for (SHARE_MEDIA media : shareMedias) {
            ShareAction shareAction = new ShareAction(this);
            shareAction.setPlatform(media);

            String title = "";
            if (!TextUtils.isEmpty(video.getName()))
                title = getString(R.string.share_video_param, video.getName());
            else if (!TextUtils.isEmpty(video.getSummary()))
                title = getString(R.string.share_video_param, video.getSummary());
            else
                title = getString(R.string.app_name);

            shareAction.withText(title);

            // The link stays null if the video has no links object or no share link.
            String videoLink = null;
            if (video.getLinks() != null && video.getLinks().getShare() != null)
                videoLink = video.getLinks().getShare();
            String imageHref = video.getImageHref();
            UMImage thumb;
            // Without an image URL the launcher icon is decoded and used as the thumbnail.
            if (TextUtils.isEmpty(imageHref))
                thumb = new UMImage(MainActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            else
                thumb = new UMImage(MainActivity.this, imageHref);
            UMVideo umVideo = new UMVideo(videoLink);
            umVideo.setTitle(title);
            umVideo.setThumb(thumb);

            shareAction.withMedia(umVideo);
            // Each platform gets its own callback, so every share shows its own success, error or
            // cancel toast.
            shareAction.setCallback(new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    Toast.makeText(MainActivity.this, R.string.share_success, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    Toast.makeText(MainActivity.this, R.string.share_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    Toast.makeText(MainActivity.this, R.string.share_cancel, Toast.LENGTH_SHORT).show();
                }
            });
            shareAction.share();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // After a version update, with a logged-in user and isClickIndex true, the activity jumps
        // to tab 3 unless it is already there.
        if (GuidePreference.getGuide(getApplicationContext(), "isVersionCodeUpdate", false)) {//判断是否更新下已经登录
            if (UserPreference.hasUser(MainActivity.this)) {
                if (mainTab.getCurrentIndex() != 3 && GuidePreference.getGuide(getApplicationContext(), "isClickIndex", false)) {
                    mainTab.setCurrentItem(3);
                }
            }
        }
        // Runs on every resume, but the tip appears only once; see showNoNetworkDialog.
        showNoNetworkDialog();
        // The isVideoUpdate flag set by type-5 messages restores the tab-3 balloon after
        // returning, unless tab 3 is showing.
        if (GuidePreference.getGuide(getApplicationContext(), "isVideoUpdate", false))
            if (mainTab.getCurrentIndex() != 3)//不在微视页，提示红点
                mainTab.showBalloon(3);
        if (guidanceShootImage != null) {
            // Until isGuidanceShoot is saved, the guide image is loaded again on each resume;
            // afterwards it is hidden.
            boolean isFirst = GuidePreference.getGuide(this, "isGuidanceShoot", false);
            if (!isFirst)
                AsyncImage.loadPhoto(this, APPConstant.IMAGE_HOST + "guidImage/guide_2.png", guidanceShootImage, guideImageListener);
            else
                guidanceShootImage.setVisibility(View.GONE);
        }

        // The IM activity is pushed and the message listener added only for a logged-in user;
        // onStop pops the activity and removes the listener.
        if (UserPreference.hasUser(this)) {
            //开启环信
            EaseUI.getInstance().pushActivity(this);
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        }
    }

    @Override
    protected void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EaseUI.getInstance().popActivity(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops any playing video when the activity leaves the foreground; onDestroy does the
        // same.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Shows the tip only while the network is disabled and the tip has not been shown before. The
     * flag is saved right after showing, so the tip appears at most once; while the network is
     * available nothing is saved and the check repeats on each resume.
     */
    void showNoNetworkDialog() {
        boolean hasShownTips = GuidePreference.getGuide(getApplicationContext(), KEY_NO_NETWORK_VIDEO, false);
        if (!hasShownTips && !AppUtils.isNetworkEnable(getApplicationContext())) {
            if (noNetworkDialog == null) {
                noNetworkDialog = new AppMessageDialog.Builder()
                        .setTitle(R.string.no_network_video_tips)
                        .setPositive(R.string.i_know)
                        .build();
            }

            showDialog(noNetworkDialog);
            GuidePreference.saveGuide(getApplicationContext(), KEY_NO_NETWORK_VIDEO, true);
        }
    }

    /**
     * The client is built on first use with battery-saving mode and setOnceLocation(true), so each
     * start yields a single fix.
     */
    void startLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);
            AMapLocationClientOption options = new AMapLocationClientOption();
            options.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            options.setOnceLocation(true);
            locationClient.setLocationOption(options);
        }
        locationClient.startLocation();
    }

    /**
     * Stops and destroys the client and clears the field, so the next startLocation builds a fresh
     * client.
     */
    void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The saved location supplies the _province and _city parameters that loadParty sends.
        if (aMapLocation != null) {
            Location location = Location.fromAMap(aMapLocation);
            LocationPreference.saveLocation(this.getApplicationContext(), location);
            LogUtil.d(TAG, location.toString());
        }
        // Stops after the first callback, even a null one, which releases the client.
        stopLocation();
    }

    //region Tab动画
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // When scrolling comes to rest the tab bar is shown again, so it never stays hidden on an
        // idle list.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            showTabAnimated();
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A positive dy (list content moving up) hides the bar; zero or negative shows it. For
        // example, dy=12 hides it and dy=-5 shows it.
        if (dy > 0) {
            hideTabAnimated();
        } else {
            showTabAnimated();
        }
    }

    private void hideTabAnimated() {
        // Starts only from a visible bar with no fade running; GONE is set when the fade ends,
        // together with clearing tabAnimating.
        if (mainTab.getVisibility() == View.VISIBLE && !tabAnimating) {
            tabAnimating = true;
            AnimatorUtil.alphaDisappear(mainTab,
                    new AnimatorToggleListener() {
                        @Override
                        protected void endVisibility() {
                            mainTab.setVisibility(View.GONE);
                            tabAnimating = false;
                        }
                    });
        }
    }

    private void showTabAnimated() {
        // Mirror of hideTabAnimated: starts only when the bar is not visible and no fade is
        // running, and sets VISIBLE and clears tabAnimating when the fade ends.
        if (mainTab.getVisibility() != View.VISIBLE && !tabAnimating) {
            tabAnimating = true;
            AnimatorUtil.alphaAppear(mainTab,
                    new AnimatorToggleListener() {
                        @Override
                        protected void endVisibility() {
                            mainTab.setVisibility(View.VISIBLE);
                            tabAnimating = false;
                        }
                    });
        }
    }

    /**
     * Lets fragments show or hide the tab bar through the same guarded animations that scrolling
     * uses.
     */
    public void onShowTab(boolean isShow) {
        if (isShow) {
            showTabAnimated();
        } else {
            hideTabAnimated();
        }
    }

    //endregion

    class MainAdapter extends TabFragmentAdapter<Integer> {

        public MainAdapter(FragmentManager fm, int containerViewId) {
            super(fm, true, containerViewId);
        }

        /**
         * Called for a tab position with no fragment yet. Positions 0, 1, 3 and 4 get real
         * fragments; position 2 (the record slot) and any other value get an EmptyFragment.
         * Building position 3 also clears isVideoUpdate, which stops onResume from showing the
         * tab-3 balloon.
         */
        @Override
        public Fragment getItem(Integer position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    TCAgent.onEvent(MainActivity.this, "一级导航栏-首页");
                    fragment = new SubscriptionFrag();
                    break;
                case 1:
                    fragment = new DiscoverFragment();
                    break;
                case 3:
                    GuidePreference.saveGuide(MainActivity.this, "isVideoUpdate", false);
                    TCAgent.onEvent(MainActivity.this, "一级导航栏-社区");
                    fragment = new CommunityFrag();
                    break;
                case 4:
                    TCAgent.onEvent(MainActivity.this, "一级导航栏-我的");
                    fragment = new MineFragment();
                    break;
                default:
                    fragment = new EmptyFragment();
            }
            return fragment;
        }
    }

    /**
     * Shows the hot-guidance layout in a translucent dialog that closes on a tap on the image, a
     * touch outside, or back.
     */
    public static void DialogHotGuidance(Activity context) {
        final Dialog dlg = new Dialog(context, R.style.dialog_translucent);
        View view = context.getLayoutInflater().inflate(R.layout.hot_guidance_layout, null);
        View img_guidance = view.findViewById(R.id.img_guidance);
        img_guidance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.show();
    }

    //通用快速回到顶部
    public static void quickReturn(Fragment f){
        // Null fragments and fragments that do not implement IQuickReturn are ignored.
        if(f!= null && f instanceof IQuickReturn){
            ((IQuickReturn)f).quickReturn();
        }
    }

    /**
     * Logs analytics, then opens a target based on the party type. Where authorization is needed,
     * a logged-in user goes to the target and anyone else goes to LoginAct. Type 1 requires a
     * links object, and with authorization it opens WebAct only for a logged-in user. Types 3 and
     * 4 both open SpecialSelectDetailAct with the travel video id. Null arguments and unlisted
     * types open nothing.
     */
    public static void onPartyClick(Activity activity, Party party) {
        if (activity == null || party == null) {
            return;
        }

        TCAgent.onEvent(activity, "首页-焦点图");
        // The banner image URL is passed as the videoType value of the analytics map.
        mobClick(activity,"index_banner",party.getBannerImageHref(),party.getId());

        switch (party.getType()) {
            case 0:
                if (party.isNeedAuthorization()) {
                    if (UserPreference.hasUserWithLogin(activity)) {
                        PartyDetailAct.callMe(activity, party);
                    } else {
                        LoginAct.callMe(activity);
                    }
                } else
                    PartyDetailAct.callMe(activity, party);
                break;
            case 1: //WebView
                if (party.getLinks() != null) {
                    String  url = party.getLinks().getSelf();
                    if (party.isNeedAuthorization()) {
                        if (UserPreference.hasUserWithLogin(activity)) {
                            url += "?access_token=" + UserPreference.getAccessToken(activity);
                            WebAct.callMe(activity, party, true);
                        }
                    } else {
                        WebAct.callMe(activity, party, true);
                    }
                }
                break;
            case 2: //QQ群
                if (party.isNeedAuthorization()) {
                    if (UserPreference.hasUserWithLogin(activity)) {
                        AppUtils.joinQQGroup(activity);
                    } else {
                        LoginAct.callMe(activity);
                    }
                } else {
                    AppUtils.joinQQGroup(activity);
                }
                break;
            case 3:
                if (party.isNeedAuthorization()) {
                    if (UserPreference.hasUserWithLogin(activity)) {
                        SpecialSelectDetailAct.callMe(activity, party.getTravelVideoId());
                    } else {
                        LoginAct.callMe(activity);
                    }
                } else {
                    SpecialSelectDetailAct.callMe(activity, party.getTravelVideoId());
                }
                break;
            case 4:
                if (party.isNeedAuthorization()) {
                    if (UserPreference.hasUserWithLogin(activity)) {
                        SpecialSelectDetailAct.callMe(activity, party.getTravelVideoId());
                    } else {
                        LoginAct.callMe(activity);
                    }
                } else {
                    SpecialSelectDetailAct.callMe(activity, party.getTravelVideoId());
                }
                break;
        }
    }

    /**
     * Same routing as onPartyClick without analytics. Type 1 needs a non-null self link and skips
     * the login check, type 2 joins the QQ group directly, and type 5 opens IntegratedVideoAct
     * behind the usual login check.
     */
    public static void onTopicsClick(Activity activity, Party topic) {
        if (activity == null || topic == null) {
            return;
        }
        switch (topic.getType()) {
            case 0:
                if (topic.isNeedAuthorization()) {
                    if (UserPreference.hasUserWithLogin(activity)) {
                        TopicDetailAct.callMe(activity, topic);
                    } else {
                        LoginAct.callMe(activity);
                    }
                } else
                    TopicDetailAct.callMe(activity, topic);
                break;
            case 1: //WebView
                if (topic.getLinks() != null && topic.getLinks().getSelf() != null) {
                    String url = topic.getLinks().getSelf();
                    WebAct.callMe(activity, topic, true);
                }
                break;
            case 2: //QQ群
                AppUtils.joinQQGroup(activity);
                break;
            case 3:
                if (topic.isNeedAuthorization()) {
                    if (UserPreference.hasUserWithLogin(activity)) {
                        SpecialSelectDetailAct.callMe(activity, topic.getTravelVideoId());
                    } else {
                        LoginAct.callMe(activity);
                    }
                } else {
                    SpecialSelectDetailAct.callMe(activity, topic.getTravelVideoId());
                }
                break;
            case 4:
                if (topic.isNeedAuthorization()) {
                    if (UserPreference.hasUserWithLogin(activity)) {
                        SpecialSelectDetailAct.callMe(activity, topic.getTravelVideoId());
                    } else {
                        LoginAct.callMe(activity);
                    }
                } else {
                    SpecialSelectDetailAct.callMe(activity, topic.getTravelVideoId());
                }
                break;
            case 5:
                if (topic.isNeedAuthorization()) {
                    if (UserPreference.hasUserWithLogin(activity)) {
                        IntegratedVideoAct.callMe(activity, topic);
                    } else {
                        LoginAct.callMe(activity);
                    }
                } else {
                    IntegratedVideoAct.callMe(activity, topic);
                }
                break;
        }
    }

    /**
     * Asks for the first page of one party flagged pop. If the activity is still active and any
     * returned party has isPop set, the hot-guidance dialog is shown once and the loop stops.
     * Errors are ignored.
     */
    void loadParty() {
        BasicListRequest bbnr = new BasicListRequest<>(Request.Method.GET, APPConstant.PARTY_URL,
                Party.class, new Response.Listener<SimpleArrayList<Party>>() {
            @Override
            public void onResponse(SimpleArrayList<Party> response) {
                dismissDialog();
                if (active && response != null && !response.isEmpty()) {
                    for (Party p : response) {
                        if (p != null && p.isPop()) {
                            DialogHotGuidance(MainActivity.this);
                            return;
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        bbnr.addParam("page", String.valueOf(firstPage));
        bbnr.addParam("size", String.valueOf(pageSize));
        bbnr.addParam("pop", String.valueOf(true));
        bbnr.setShouldCache(true);   //设置数据是否需要缓存,true 需要缓存,false 不需要缓存.
        // The cache lifetime is 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour.
        bbnr.setCacheLimit(1 * 60 * 60 * 1000);  //缓存有效时间,单位毫秒
        // Province and city are sent only when a location was saved and each is non-empty.
        Location l = LocationPreference.getLocation(getApplicationContext());
        if (l != null) {
            if (!TextUtils.isEmpty(l.getProvince())) {
                bbnr.addParam("_province", l.getProvince());
            }
            if (!TextUtils.isEmpty(l.getCity())) {
                bbnr.addParam("_city", l.getCity());
            }
        }
        String authorization = UserPreference.getTypeAndToken(getApplicationContext());
        // The Authorization header is set only when a type-and-token string is stored.
        if (!TextUtils.isEmpty(authorization)) {
            bbnr.setAuthorization(authorization);
        }
        addToRequestQueue(bbnr, TAG + "loadParty");
        LogUtil.d(TAG, "loadParty");
    }

    /**
     * Sends an analytics event whose map holds the given videoType and videoId.
     */
    public static void mobClick(Activity activity,String event,String videoType,String videoId){
        Map<String, String> map=new HashMap<>();
        map.put("videoType",videoType);
        map.put("videoId",videoId);
        MobclickAgent.onEvent(activity,event,map);
    }

    //处理快速双击返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes first to concernFragment, then to the video player. If neither handles
        // it, two presses within 3000 ms exit. For example, a press at 10,000 ms shows the toast,
        // and a press at 12,000 ms finishes; a press at 14,000 ms instead shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(concernFragment != null && concernFragment.onKeyDown(keyCode,event)){
                return super.onKeyDown(keyCode,event);
            } else if (JCVideoPlayer.backPress()) {
                return true;
            }
            if ((System.currentTimeMillis() - lastBackTime) > 3000) {
                Toast.makeText(this, R.string.back_twice_exit, Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
                return true;
            } else {
                // After finish the event still passes to super.onKeyDown.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //region 处理被T的情况


    AlertDialog.Builder conflictBuilder;
    /**
     * Dialog built by showExceptionDialog; onDestroy dismisses it.
     */
    AlertDialog conflictDialog;
    /**
     * Set when a logoff dialog is requested; handleExceptionIntent checks it so a second intent
     * cannot stack another dialog, and only onDestroy resets it.
     */
    boolean isConflictDialogShowing=false;
    /**
     * Only new messages are acted on, by saving isUnreadMessageUpdate; the other callbacks do
     * nothing.
     */
    EMMessageListener messageListener =new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            GuidePreference.saveGuide(MainActivity.this, "isUnreadMessageUpdate", true);
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {

        }

        @Override
        public void onMessageRead(List<EMMessage> list) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {

        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {

        }
    };

    /**
     * Compares the bottom of the content view with the bottom of the visible window frame; a gap
     * of more than 100dp counts as a shown keyboard. For example, at density 3 the threshold is
     * 300 px, so an 800 px gap returns true.
     */
    private boolean isKeyboardVisible() {
        // 获取当前屏幕内容的bottom
        final int screenBottom = getWindow().getDecorView().findViewById(android.R.id.content).getBottom();
        // 获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().findViewById(android.R.id.content).getWindowVisibleDisplayFrame(rect);

        DisplayMetrics dm = getWindow().getDecorView().findViewById(android.R.id.content).getResources().getDisplayMetrics();
        return screenBottom - rect.bottom > 100 * dm.density; // 键盘高度大于100dp;
    }

    /**
     * Maps conflict, account_removed and user_forbidden to their messages; any other string falls
     * back to Network_error.
     */
    private int getConflictMessageRes(String exception) {
        int message;
        if (exception.equals("conflict")) {
            message = R.string.connect_conflict;
        } else if (exception.equals("account_removed")) {
            message = R.string.em_user_remove;
        } else if (exception.equals("user_forbidden")) {
            message = R.string.user_forbidden;
        } else {
            message = R.string.Network_error;
        }

        return message;
    }

    private void showExceptionDialog(final String exception) {
        // Set before the finishing check, so it stays true even when no dialog is shown.
        isConflictDialogShowing = true;
        String st = getResources().getString(R.string.Logoff_notification);
        if (!this.isFinishing()) {
            try {
                // The builder is reused if it already exists; the dialog cannot be cancelled, so
                // the only way out is OK.
                if (conflictBuilder == null)
                    conflictBuilder = new AlertDialog.Builder(MainActivity.this);
                conflictBuilder.setTitle(st);
                conflictBuilder.setMessage(getConflictMessageRes(exception));
                conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On OK the builder is cleared, the activity finishes and the user is
                        // logged out.
                        conflictBuilder = null;
                        finish();
                        logout();
                    }
                });
                conflictBuilder.setCancelable(false);
                conflictDialog = conflictBuilder.create();
                conflictDialog.show();
            } catch (Exception e) {
                EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
            }

        }
    }

    /**
     * Checks the extras in the order conflict, account_removed, user_forbidden; the first true one
     * opens the dialog, and none open while isConflictDialogShowing is set.
     */
    private void handleExceptionIntent(Intent i) {
        EMLog.e(TAG, "showExceptionDialogFromIntent");
        // 被殴下线
        if (!isConflictDialogShowing && i.getBooleanExtra("conflict", false)) {
            showExceptionDialog("conflict");
        }else if (!isConflictDialogShowing && i.getBooleanExtra("account_removed", false)) {

            showExceptionDialog("account_removed");
        } else if (!isConflictDialogShowing && i.getBooleanExtra("user_forbidden", false)) {

            showExceptionDialog("user_forbidden");
        }
    }


    /**
     * Logs out of IM, sends a PUT to the user's URL with deviceToken set to "NULL", posts
     * "action_login_exit", then clears the stored user and Weibo data.
     */
    public void logout() {
        //登出环信
        EMClient.getInstance().logout(true);
        // The id is read before UserPreference.clear, because after clearing the URL could not be
        // built.
        String id = UserPreference.getId(getApplicationContext());
        String postUrl = APPConstant.USER_URL + "/" + id;
        BasicRequest request = new BasicRequest(Request.Method.PUT, postUrl, null, null, null);
        request.addParam("deviceToken", "NULL");
        addToRequestQueue(request);
        EventBus.getDefault().post("action_login_exit");
        UserPreference.clear(getApplicationContext());
        WeiBoPreference.clear(this);
    }

    //endregion

    private void loadAuthConfig() {
        // Fetches the auth config. A non-empty response is parsed with fastjson and passed to
        // WeiBoPreference.setAuthFlag; both the success and error listeners dismiss the progress
        // dialog.
        addToRequestQueue(new BasicRequest<>(Request.Method.GET, APPConstant.AUTH_CONFIG_URL,
                String.class, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                if (!TextUtils.isEmpty(response)) {
                    Log.d(TAG, "loadAuthConfig response " + response);
                    JSONObject o = JSONObject.parseObject(response);
                    WeiBoPreference.setAuthFlag(MainActivity.this, o);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                Log.d(TAG, volleyError.toString());
            }
        }), "MainActivityonAuthClick");
        // The progress dialog is shown after the request is queued; the listeners dismiss it when
        // the response or error arrives.
        showDialog();
    }
}

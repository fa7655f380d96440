/*
 * Backs a settings screen: three switches persist boolean notice preferences, rows launch other
 * screens, and a cache row clears local caches and lets the user delete cached video, cover and
 * download files. Once storage permission is held, computeCacheSizes fills the directory and size
 * fields, and the clear-cache dialog later reads them; files that belong to the user's saved video
 * drafts are left out of the totals and out of deletion. A String posted on the default EventBus
 * is taken as a phone number, masked and stored. onResume refreshes the logout button and the
 * phone label from the stored user.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.frag.AppMessageDialog;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LocationPreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.NoticePreference;
import com.garbetix.vision.util.RecursionDeleteFile;
import com.garbetix.vision.util.UserPreference;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingAct extends BaseActivity {

    @Bind(R.id.tv_versions_name) TextView versionText;
    @Bind(R.id.img_update) ImageView updateImage;
    @Bind(R.id.network_switch) CompoundButton networkSwitch;
    @Bind(R.id.push_switch) CompoundButton pushSwitch;
    @Bind(R.id.auto_play_switch) CompoundButton autoPlaySwitch;
    @Bind(R.id.btn_exit) Button logoutButton;
    @Bind(R.id.tv_bind_cellPhone) TextView cellPhoneText;
    @Bind(R.id.tv_cache_size) TextView cacheSizeText;

    /**
     * Set by computeCacheSizes; stays null until storage permission is held, so the clear-cache
     * dialog deletes nothing before then.
     */
    private File pictureDir;
    File downloadDir,videoDir,videoCoverDir;
    /**
     * Sizes in the unit of File.length, because draft file lengths are subtracted from them;
     * pictureSize is not part of the displayed total.
     */
    private long pictureSize;
    long downloadSize,videoSize,videoCoverSize;
    /**
     * Drafts read at the last size computation; they decide both which bytes are excluded from the
     * totals and which paths survive deletion.
     */
    List<VideoDraft> drafts;
    /**
     * Absolute paths that deleteVideo and deleteCover must skip; they are rebuilt each time
     * deletion is confirmed and must be set before either method runs.
     */
    List<String> keptVideoPaths,keptCoverPaths;
    ContentResolver contentResolver;
    private final String tag = "SettingAct";
    private AppMessageDialog dialog = null;
    AlertDialog.Builder cacheDialogBuilder = null;
    /**
     * Must stay a compile-time constant, because onRequestPermissionsResult uses it as a case
     * label.
     */
    private final int permissionRequestCode = 0x10;

    private AppMessageDialog logoutDialog;


    /**
     * Starts this screen from any activity, with no extras.
     */
    public static void callMe(Activity hostActivity) {
        hostActivity.startActivity(new Intent(hostActivity, SettingAct.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; while registered, onEvent receives every String
        // posted on the default bus.
        EventBus.getDefault().register(this);
        // Each preference defaults to true when it has never been saved.
        boolean wifiEnable = NoticePreference.getNotice(getApplicationContext(),"wifi_notice",true);
        networkSwitch.setChecked(wifiEnable);

        boolean pushEnable = NoticePreference.getNotice(getApplicationContext(),"push_notice",true);
        pushSwitch.setChecked(pushEnable);

        boolean autoPlay = NoticePreference.getNotice(getApplicationContext(), "auto_play_home_video",true);
        autoPlaySwitch.setChecked(autoPlay);

        // Listeners are attached only after the initial setChecked calls, so loading the saved
        // state does not write it back.
        networkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NoticePreference.saveNotice(getApplicationContext(),"wifi_notice",isChecked);
            }
        });

        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NoticePreference.saveNotice(getApplicationContext(),"push_notice",isChecked);
            }
        });

        autoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NoticePreference.saveNotice(getApplicationContext(), "auto_play_home_video",isChecked);
            }
        });

        versionText.setText("v" + AppUtils.getVersionName(this));
        // Sizes are computed at once if permission is already granted; otherwise they wait for the
        // permission callback.
        if (AppUtils.hasPermission(this,APPConstant.storagePermissions)) {
            computeCacheSizes();
        }else {
            ActivityCompat.requestPermissions(this,APPConstant.storagePermissions,permissionRequestCode);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode:
                // Checks the permissions again rather than reading grantResults, so the sizes are
                // computed only if every storage permission is now held; otherwise a toast is
                // shown.
                if (AppUtils.hasPermission(this,APPConstant.storagePermissions)){
                    computeCacheSizes();
                }else {
                    AppUtils.showToast(getApplicationContext(),"权限获取失败，无法读取缓存");
                }
                break;
        }
    }

    private void computeCacheSizes() {
        downloadDir = AppUtils.getDownLoadDir();
        pictureDir = AppUtils.getPictureDir();
        videoDir = AppUtils.getVideoDir();
        videoCoverDir = AppUtils.getVideoCoverDir();

        downloadSize = AppUtils.getFileOrFolderSize(downloadDir);
        pictureSize = AppUtils.getFileOrFolderSize(pictureDir);
        videoSize = AppUtils.getFileOrFolderSize(videoDir);
        videoCoverSize = AppUtils.getFileOrFolderSize(videoCoverDir);

        // Files that belong to saved drafts are not counted as cache
        drafts = DBManager.getInstance(this).queryAllVideoDraft(UserPreference.getId(getApplicationContext()));
        if (drafts != null) {
            for (VideoDraft draft : drafts) {
                File vd = new File(draft.getVideoPath());
                File cd = new File(draft.getCoverImgPath());
                videoSize -= vd.length();
                videoCoverSize -= cd.length();
                File temp = new File(draft.getVideoPath() + ".temp");
                if (temp.exists()) {
                    videoSize -= temp.length();
                }
            }
        }
        // Example: video 50 MB, downloads 3 MB and covers 2 MB show as the formatted total of 55
        // MB; picture bytes are not included.
        cacheSizeText.setText(AppUtils.formetFileSize(videoSize + downloadSize + videoCoverSize));
        cacheDialogBuilder = null;
    }

    /**
     * Receives any String posted on the default EventBus; an empty or null value is ignored.
     */
    public void onEvent(String cellPhone) {
        if (TextUtils.isEmpty(cellPhone)) {
            return;
        }
        // Shows the number with its middle digits masked
        if (cellPhone.startsWith("1")) {
            StringBuffer cellPhoneStr = new StringBuffer();
            String pre = cellPhone.substring(0, 3);
            String end = cellPhone.substring(7, 11);
            cellPhoneStr.append(pre).append("****").append(end);
            cellPhoneText.setText(cellPhoneStr.toString());
            UserPreference.saveUserPhoneNum(this, "userCellPhone", cellPhoneStr.toString());
        }
    }


    @OnClick(R.id.lay_bind_cellPhone)
    void bindCellPhone() {
        TCAgent.onEvent(this,"个人-绑定手机");
        // Without a user, login is opened; a user with no mobile and no stored masked number goes
        // straight to binding (false); otherwise a confirmation dialog leads to rebinding (true).
        if (!UserPreference.hasUser(this)) {
            LoginAct.callMe(SettingAct.this);
        } else {
            if (UserPreference.getUser(SettingAct.this).getMobile() == null && TextUtils.isEmpty(UserPreference.getUserPhoneNum(this, "userCellPhone", ""))) {
                BindCellPhoneAct.callMe(SettingAct.this, false);
            } else {
                showDialog(new AppMessageDialog.Builder()
                        .setTitle(R.string.reset_bind_cellphone)
                        .setPositive(R.string.positive)
                        .setCancel(R.string.wrong_action)
                        .setListener(new AppMessageDialog.OnChoiceDialogListener() {

                            @Override
                            public void negClick() {
                            }

                            @Override
                            public void posClick() {
                                BindCellPhoneAct.callMe(SettingAct.this, true);
                            }
                        })
                        .build());
            }
        }
    }

    @OnClick(R.id.lay_network)
    void toggleNetwork() {
        MobclickAgent.onEvent(this,"setting_feiwifitixing");
        // toggle() fires the switch's change listener, so tapping the row saves the preference the
        // same way as tapping the switch.
        networkSwitch.toggle();
    }

    @OnClick(R.id.lay_push)
    void togglePush() {
        pushSwitch.toggle();
    }

    @OnClick(R.id.lay_auto_play)
    void toggleAutoPlay() {
        MobclickAgent.onEvent(this,"setting_wifizidongbofang");
        autoPlaySwitch.toggle();
    }

    @OnClick(R.id.lay_market)
    void openMarket() {
        AppUtils.callMarket(this);
    }

    @OnClick(R.id.lay_share)
    void onShare() {
        TCAgent.onEvent(this,"个人-设置-分享给好友");
        MobclickAgent.onEvent(this,"setting_fenxianggeihaoyou");
        ShareDialogAct.callMe(this);
    }

    @OnClick(R.id.lay_clear_cache)
    void clearCache() {
        MobclickAgent.onEvent(this,"setting_qingchuhuancun");
        // These three caches are cleared on every tap, before the dialog opens and whatever the
        // user then chooses.
        LocationPreference.clear(getApplicationContext());
        AsyncImage.clearDiskCache();
        MyApplication.clearVolleyCache(getApplicationContext());
        // The builder is made again after each size computation, so the dialog shows the sizes
        // from the latest computation.
        if (cacheDialogBuilder == null) {
            cacheDialogBuilder = new AlertDialog.Builder(this);
            String vs = AppUtils.formetFileSize(videoSize);
            String ds = AppUtils.formetFileSize(downloadSize);
            String cs = AppUtils.formetFileSize(videoCoverSize);
            cacheDialogBuilder.setItems(new String[]{"视频文件 " + vs, "背景音乐文件 " + ds,"视频封面文件 " + cs}, null);
            cacheDialogBuilder.setPositiveButton("确定清除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Files of saved drafts are kept
                    keptVideoPaths = new ArrayList<String>();
                    keptCoverPaths = new ArrayList<String>();
                    // Each draft keeps its video, the video's ".temp" companion and its cover
                    // image.
                    if (drafts != null && !drafts.isEmpty()) {
                        for (VideoDraft draft : drafts) {
                            keptVideoPaths.add(draft.getVideoPath());
                            keptVideoPaths.add(draft.getVideoPath() + ".temp");
                            keptCoverPaths.add(draft.getCoverImgPath());
                        }
                    }
                    // videoDir is non-null only after computeCacheSizes has run; the recomputation
                    // afterwards refreshes the label and drops this builder so the next tap shows
                    // new sizes.
                    if (videoDir != null) {
                        deleteVideo(videoDir);
                        deleteCover(videoCoverDir);
                        RecursionDeleteFile.DeleteFolder(downloadDir.getAbsolutePath());
                        computeCacheSizes();
                    }
                    dialog.dismiss();
                }
            })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        cacheDialogBuilder.show();
    }

    /**
     * The resolver is fetched once and reused; rows whose _data column equals the given path are
     * removed, so the gallery stops listing the deleted file.
     */
    private void removeVideoFromMediaStore(String filePath) {
        if (contentResolver == null) {
            contentResolver = this.getContentResolver();
        }
        contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{filePath});
    }
    private void removeImageFromMediaStore(String path) {
        if (contentResolver == null) {
            contentResolver = this.getContentResolver();
        }
        contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
    }



    /**
     * Walks the tree depth-first and deletes only files, never directories; a file is kept when
     * its absolute path matches a kept entry, so draft paths must be stored in absolute form to be
     * protected.
     */
    public void deleteVideo(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File subFile : files) {
                deleteVideo(subFile);
            }
        } else {
            String filePath = file.getAbsolutePath();
            if (!keptVideoPaths.contains(filePath)) {
                file.delete();
                // Only ".mp4" files are removed from the video MediaStore table; other deleted
                // files are only removed from disk.
                if (filePath.endsWith(".mp4")) {
                    removeVideoFromMediaStore(filePath);
                }
            }
        }
    }

    /**
     * Same walk as deleteVideo, but checked against keptCoverPaths, and every deleted file is also
     * removed from the image MediaStore table.
     */
    public void deleteCover(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File subFile : files) {
                deleteCover(subFile);
            }
        } else {
            String filePath = file.getAbsolutePath();
            if (!keptCoverPaths.contains(filePath)) {
                file.delete();
                removeImageFromMediaStore(filePath);
            }
        }
    }

    @OnClick(R.id.lay_about)
    void aboutApp() {
        MobclickAgent.onEvent(this, "setting_guanyuwomeng");
        AboutAct.callMe(SettingAct.this);
    }

    @OnClick(R.id.lay_scan)
    void onScan() {
        TCAgent.onEvent(this,"个人-设置-扫一扫");
        QRCodeScanAct.callMe(SettingAct.this);
    }

    @OnClick(R.id.btn_exit)
    void logout() {
        // The dialog is built once and reused for later taps.
        if (logoutDialog == null) {
            logoutDialog = new AppMessageDialog.Builder()
                    .setTitle(R.string.logout_tips)
                    .setPositive(R.string.positive)
                    .setCancel(R.string.wrong_action)
                    .setListener(new AppMessageDialog.OnChoiceDialogListener() {

                        @Override
                        public void negClick() {

                        }

                        @Override
                        public void posClick() {
                            // Clears the stored user, hides the logout button and closes the
                            // screen.
                            UserPreference.clearUser(SettingAct.this);
                            logoutButton.setVisibility(View.GONE);
                            finish();
                        }
                    })
                    .build();
        }
        showDialog(logoutDialog);
    }

    @OnClick(R.id.lay_feedback)
    void feedBack() {
        MobclickAgent.onEvent(this,"setting_bangzhufankun");
        FeedBackAct.callMe(SettingAct.this);
    }

    @OnClick(R.id.tv_title)
    void toggleLogSwitch() {
        LogUtil.switchLog();
    }



    @OnClick(R.id.lay_apk_update)
    void checkUpdate(){
        checkNeedVersionUpdate(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
        // When the user has a mobile, the full stored number replaces any masked text that onEvent
        // set; with no user or no mobile, the prompt text is shown.
        if (UserPreference.hasUser(getApplicationContext())){
            logoutButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(UserPreference.getUser(this).getMobile())) {
                cellPhoneText.setText(UserPreference.getUser(this).getMobile());
            } else {
                cellPhoneText.setText("立即绑定");
            }
        }else {
            cellPhoneText.setText("立即绑定");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

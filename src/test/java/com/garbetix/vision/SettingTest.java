/*
 * Exercises the settings screen and the screens it opens: phone binding, persisted switches, cache
 * clearing, feedback, sign-out, app update, QR scanning, sharing and the video detail dialog. Each
 * test starts signed out with app state reset, then builds activities with Robolectric. It seeds
 * records through the shared backend handle b and afterwards checks what the app wrote there, in
 * preferences, dialogs, toasts, logs or started intents. The helpers at the end create files of
 * given sizes, fetch a video the way the app does, feed a generated QR code to the scanner's
 * camera, read the last log line and collect media-store deletions in MediaRows.
 */
package com.garbetix.vision;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.net.Uri;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.garbetix.vision.backend.Backend;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.frag.NoPermissionDialog;
import com.garbetix.vision.model.Party;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.versionUpdate.DownloadApk;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, feedback, app update, QR scan, the share sheet and the video dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests seed records with put and read back what the app stored through has and lastCode.
     */
    private final Backend b = backend();

    @Before
    public void signedOut() throws Exception {
        // Clearing the preferences signs out whatever user an earlier test left behind.
        UserPreference.clear(app);
        resetAppState(); // a former test's pending frame never comes
    }

    // ------------------------------------------------------------------ settings

    @Test
    public void bindPhoneFromSettings() {
        SettingAct set = settings();
        // Signed out, the bind entry first sends the user to the login screen.
        click(set, R.id.lay_bind_cellPhone);
        waitForStarted(LoginAct.class);

        // Pat has no phone number, so binding opens BindCellPhoneAct with type false.
        signIn(user("Pat", null));
        ActivityController<SettingAct> c = Robolectric.buildActivity(SettingAct.class).setup();
        set = c.get();
        click(set, R.id.lay_bind_cellPhone);
        Intent open = waitForStarted(BindCellPhoneAct.class);
        assertFalse(open.getBooleanExtra("type", true));
        // Settings is paused while the bind screen runs, so resuming it later refreshes the bound
        // number.
        c.pause();
        BindCellPhoneAct bind = launch(BindCellPhoneAct.class, open);
        String phone = phone();
        ((EditText) bind.findViewById(R.id.input_cellphone)).setText(phone);
        click(bind, R.id.send_yanzhengma);
        // The code is read from what the backend issued for this number once the send request
        // reaches it.
        waitFor(() -> b.lastCode(phone) != null);
        ((EditText) bind.findViewById(R.id.input_yanzhengma)).setText(b.lastCode(phone));
        click(bind, R.id.bind_cellPhone_complete);
        waitFor(bind::isFinishing);
        c.resume();
        // After binding, the settings row shows the number as AppUtils.revertPhoneNum formats it.
        assertEquals(AppUtils.revertPhoneNum(phone), text(set, R.id.tv_bind_cellPhone));

        click(set, R.id.lay_bind_cellPhone); // bound: rebinding is confirmed first
        confirm(set);
        // Rebinding an already bound number opens the bind screen with type true.
        assertTrue(waitForStarted(BindCellPhoneAct.class).getBooleanExtra("type", false));
    }

    @Test
    public void switchesAreKeptAcrossRestartsAndEntriesOpenTheirScreens() {
        ActivityController<SettingAct> c = Robolectric.buildActivity(SettingAct.class).setup();
        SettingAct set = c.get();
        // Tapping each row flips its switch from its default on to off.
        for (int id : new int[]{R.id.lay_network, R.id.lay_push, R.id.lay_auto_play}) click(set, id);
        click(set, R.id.tv_title); // the debug log switch
        // lastLog reads the newest line logged under the Vision tag.
        assertEquals("debug log off", lastLog());
        // The screen is destroyed and rebuilt, so the unchecked switches and the log state must
        // come from storage, not from the old views.
        c.pause().stop().destroy();
        set = settings();
        for (int id : new int[]{R.id.network_switch, R.id.push_switch, R.id.auto_play_switch}) {
            assertFalse(((CompoundButton) set.findViewById(id)).isChecked());
        }
        click(set, R.id.tv_title); // the log was still off: now on again
        assertEquals("debug log on", lastLog());
        assertEquals("v1.0.0", text(set, R.id.tv_versions_name));

        click(set, R.id.lay_market);
        // The market entry opens the store page for the app's own package.
        assertEquals("market://details?id=com.garbetix.vision", nextStarted().getDataString());
        click(set, R.id.lay_share);
        waitForStarted(ShareDialogAct.class);
        click(set, R.id.lay_about);
        AboutAct about = launch(AboutAct.class, waitForStarted(AboutAct.class));
        assertEquals("v1.0.0", text(about, R.id.tv_version));
        click(about, R.id.btn_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void clearCacheShowsTheSizesAndKeepsDraftFiles() throws IOException {
        Map<String, Object> me = signIn(user("Cai", phone()));
        shadowOf(app).grantPermissions(APPConstant.storagePermissions);
        // Cache files: 3000 and 1000 bytes of video, 500 and 200 bytes of covers, 1024 bytes of
        // music; the 1000- and 200-byte files belong to the draft saved below.
        File clip = file(AppUtils.getVideoDir(), "clip.mp4", 3000), draftVideo = file(AppUtils.getVideoDir(), "draft.mp4", 1000);
        File cover = file(AppUtils.getVideoCoverDir(), "clip.jpg", 500), draftCover = file(AppUtils.getVideoCoverDir(), "draft.jpg", 200);
        File song = file(new File(AppUtils.getDownLoadDir(), "bgm"), "song.mp3", 1024);
        VideoDraft draft = new VideoDraft();
        draft.setUserId((String) me.get("id"));
        draft.setVideoPath(draftVideo.getAbsolutePath());
        draft.setCoverImgPath(draftCover.getAbsolutePath());
        DBManager.getInstance(app).close();
        DBManager.getInstance(app).saveVideoDraft(draft);
        // deleted is static and outlives each test, so it is emptied before this run.
        MediaRows.deleted.clear();
        // Registered under the media authority, MediaRows receives the app's media-store
        // deletions.
        Robolectric.setupContentProvider(MediaRows.class, "media");

        SettingAct set = settings();
        // Drafts are left out of the total: 3000 + 500 + 1024 = 4524 bytes, and 4524 / 1024 ≈
        // 4.42KB.
        assertEquals("4.42KB", text(set, R.id.tv_cache_size));
        click(set, R.id.lay_clear_cache);
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = d.getListView().getAdapter();
        // The rows give 3000 B as 2.93KB and 1024 B as 1.00KB, while 500 B, under a kilobyte, is
        // shown in bytes.
        assertEquals("视频文件 2.93KB|背景音乐文件 1.00KB|视频封面文件 500B", items.getItem(0) + "|" + items.getItem(1) + "|" + items.getItem(2));
        click(d.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertFalse(clip.exists() || cover.exists() || song.exists());
        // Files referenced by the saved draft survive the clear.
        assertTrue(draftVideo.exists() && draftCover.exists());
        // The clip is deleted before its cover, and each deletion passes the file's path as the
        // first selection argument.
        assertEquals(List.of(clip.getAbsolutePath(), cover.getAbsolutePath()), MediaRows.deleted); // the gallery drops them too
        assertEquals("0B", text(set, R.id.tv_cache_size));
    }

    @Test
    public void feedbackIsSentAndAnEmptyTextIsRefused() {
        Map<String, Object> me = signIn(user("Fay", phone()));
        click(settings(), R.id.lay_feedback);
        FeedBackAct fb = launch(FeedBackAct.class, waitForStarted(FeedBackAct.class));
        click(fb, R.id.btn_complete);
        // An empty text only brings up the hint toast; the screen stays open and nothing is sent.
        assertEquals(app.getString(R.string.feed_back_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(fb.isFinishing());
        ((EditText) fb.findViewById(R.id.et_input)).setText("Please add offline maps");
        click(fb, R.id.btn_complete);
        waitFor(fb::isFinishing);
        assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        // The feedback record must carry the signed-in user's id and the exact text.
        assertTrue(has("feedbacks", "userId", me.get("id"), "text", "Please add offline maps"));
    }

    @Test
    public void signOutLeavesTheMeTabSignedOut() {
        signIn(user("Sam", phone()));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View header = header(meTab(main));
        // The header fills in from the signed-in user asynchronously, so the test waits for the
        // name first.
        waitFor(() -> "Sam".equals(text(header, R.id.tv_name)));
        click(header.findViewById(R.id.imgbtn_mine_setting));
        // Main is paused while settings runs and resumed afterwards, so its header reloads the
        // signed-out state.
        main.pause();
        SettingAct set = launch(SettingAct.class, waitForStarted(SettingAct.class));
        click(set, R.id.btn_exit);
        confirm(set);
        // Confirming exit finishes settings and removes the stored user.
        assertTrue(set.isFinishing() && !UserPreference.hasUser(app));
        main.resume();
        waitFor(() -> app.getString(R.string.click_to_login).equals(text(header, R.id.tv_name)));
    }

    @Test
    public void checkForUpdateDownloadsAndInstallsANewerVersion() throws Exception {
        // The static receiver would still point at an earlier test's application; clearing it lets
        // MainActivity register a new one on this application.
        Field receiver = DownloadApk.class.getDeclaredField("receiver"); // kept for the process; each test has a new application
        receiver.setAccessible(true);
        receiver.set(null, null);
        Robolectric.buildActivity(MainActivity.class).setup(); // registers the download receiver
        // ISO-8859-1 maps each char to one byte, so the bytes compared later match this literal
        // exactly.
        byte[] apk = "PK\3\4 vision 1.1.0".getBytes(StandardCharsets.ISO_8859_1);
        try {
            // versionCode 2 is above the installed version, so the check offers an update with the
            // record's description.
            b.put("appVersions", map("versionCode", 2, "versionName", "1.1.0", "description", "Offline maps", "apk", apk));
            SettingAct set = settings();
            click(set, R.id.lay_apk_update);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Offline maps", shadowOf(offer).getMessage().toString());
            click(offer.getButton(AlertDialog.BUTTON_POSITIVE));

            // the system's download manager: fetch the apk it was given, then report it complete
            DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            // The app keeps the download id in its download_apk preferences; -1 is only the
            // default if none was stored.
            long id = app.getSharedPreferences("download_apk", 0).getLong("download_id", -1);
            DownloadManager.Request req = shadowOf(dm).getRequest(id);
            // The test plays the download manager: it fetches the URI the request names, checks
            // the bytes and writes them to the requested destination.
            try (InputStream in = new URL(shadowOf(req).getUri().toString()).openStream()) {
                byte[] got = in.readAllBytes();
                assertArrayEquals(apk, got);
                Files.write(new File(shadowOf(req).getDestination().getPath()).toPath(), got);
            }
            // Earlier starts are cleared so nextStarted returns the install intent.
            shadowOf(app).clearNextStartedActivities();
            shadowOf(req).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The completion broadcast carries the download id the receiver must match.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            idle();
            Intent install = nextStarted();
            // The install intent views the download's content URI, built from its id, with the
            // package-archive MIME type.
            assertEquals("android.intent.action.VIEW application/vnd.android.package-archive content://downloads/all_downloads/" + id, install.getAction() + " " + install.getType() + " " + install.getData());
        } finally {
            // Runs even on failure so later checks see version 1 as the latest.
            b.put("appVersions", map("versionCode", 1, "versionName", "1.0.0")); // the installed one is the latest
        }
        click(settings(), R.id.lay_apk_update);
        // With version 1 current, the check only shows a toast.
        waitForToast("已是最新版本");
    }

    // ------------------------------------------------------------------ QR scan

    @Test
    public void scanOpensAppLinksInTheWebScreenAndShowsOtherText() throws Exception {
        signIn(user("Quin", phone()));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        String link = APPConstant.h5BaseUrl + "party/3.html";
        QRCodeScanAct scan = scanner(link);
        Intent web = waitForStarted(WebAct.class);
        // A link under the app's web base opens WebAct with the user's access token appended as a
        // query parameter, and the scanner finishes.
        assertEquals(link + "?access_token=" + UserPreference.getAccessToken(app), web.getStringExtra("data"));
        assertTrue(scan.isFinishing());

        scan = scanner("Meet at the lake, 9am");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog result = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Meet at the lake, 9am", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        // The frame is cleared before the dialog is dismissed, so the camera has no code left to
        // read afterwards.
        CameraManager.setFrame(null);
        click(result.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // The positive button copies the scanned text to the clipboard, and the scanner stays
        // open.
        assertEquals("Meet at the lake, 9am", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void scanWithoutCameraPermissionAsksForIt() {
        ActivityController<QRCodeScanAct> controller = Robolectric.buildActivity(QRCodeScanAct.class).setup();
        QRCodeScanAct scan = controller.get();
        // Request code 10 with result -1 (PERMISSION_DENIED) stands for the user refusing the
        // camera.
        scan.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA}, new int[]{-1}); // the user denies
        idle();
        assertTrue(dialog(scan, NoPermissionDialog.class).isAdded());
        // turned, the screen shows only its own new dialog, not also the restored one whose buttons lost their actions
        controller.recreate();
        idle();
        int shown = 0;
        for (android.support.v4.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NoPermissionDialog) shown++;
        }
        // After recreation exactly one NoPermissionDialog must be attached.
        assertEquals(1, shown);
        click(((android.support.v7.app.AlertDialog) dialog(controller.get(), NoPermissionDialog.class).getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // The positive button asks for the camera again with the same request code 10.
        assertEquals(10, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
    }

    // ------------------------------------------------------------------ sharing and the video dialog

    @Test
    public void sharesAVideoWhenPlaybackEndsThePartyAndTheApp() throws Exception {
        // Installing the first share target's package makes the share sheet offer it.
        install(SHARE_MEDIA.SINA.appPackage);
        Video video = video(signIn(user("Vic", phone())), "Lake walk");
        VideoPlayAct play = launch(VideoPlayAct.class, new Intent(app, VideoPlayAct.class).putExtra("data", video));
        // Firing the video view's completion listener stands for playback ending, which opens
        // ShareAct.
        shadowOf((VideoView) play.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        ShareAct share = launch(ShareAct.class, waitForStarted(ShareAct.class));
        shareItem(share, 0).performClick(); // Weibo, always offered first
        waitFor(share::isFinishing);
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // The share target's callback screen finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing()); // Weibo's callback screen

        Party party = new Party();
        party.setTitle("Spring trip");
        ShareAct.callMe(play, party);
        // Sharing a party opens ShareDialogAct carrying that party.
        assertEquals("Spring trip", ((Party) waitForStarted(ShareDialogAct.class).getParcelableExtra("data")).getTitle());

        ShareAct.callMe(play); // the app itself: "More" hands text and link to the system chooser
        share = launch(ShareAct.class, waitForStarted(ShareAct.class));
        // The last grid item is the system share entry.
        shareItem(share, share.gridView.getAdapter().getCount() - 1).performClick();
        // The chooser wraps the send intent in EXTRA_INTENT; its text is share_content, a newline,
        // then the app's download link.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.share_content) + "\nhttp://a.app.qq.com/o/simple.jsp?pkgname=com.garbetix.vision",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());
    }

    @Test
    public void videoDialogCollectsSharesAndReports() throws Exception {
        Map<String, Object> me = signIn(user("Una", phone()));
        Video video = video(me, "Hill climb");
        VideoDetailDialogActivity d = launch(VideoDetailDialogActivity.class, new Intent(app, VideoDetailDialogActivity.class).putExtra("data", video));
        click(d, R.id.iv_shoucang);
        // Collecting flips the label and stores a favorite for this user and video; tapping again
        // removes both.
        waitFor(() -> "已收藏".equals(text(d, R.id.tv_shoucang)));
        assertTrue(has("favorites", "userId", me.get("id"), "travelVideoId", video.getId()));
        // Each later() spaces taps a second apart, so the screen does not drop them.
        later();
        click(d, R.id.iv_shoucang);
        waitFor(() -> "收藏".equals(text(d, R.id.tv_shoucang)));
        assertFalse(has("favorites", "userId", me.get("id"), "travelVideoId", video.getId()));
        later();
        click(d, R.id.iv_fenxiang);
        assertEquals(video.getId(), ((Video) waitForStarted(ShareDialogAct.class).getParcelableExtra("data")).getId());
        later();
        click(d, R.id.iv_jubao);
        waitForStarted(ReportDialogActivity.class);
        click(d, R.id.tv_share_dialog_cancel);
        // The result reports the final uncollected state when the dialog is cancelled.
        assertFalse(shadowOf(d).getResultIntent().getBooleanExtra("isCollected", true));

        UserPreference.clear(app); // signed out: collecting asks to sign in
        VideoDetailDialogActivity out = launch(VideoDetailDialogActivity.class, new Intent(app, VideoDetailDialogActivity.class).putExtra("data", video));
        later();
        click(out, R.id.iv_shoucang);
        // Signed out, collecting opens the login screen instead.
        waitForStarted(LoginAct.class);
    }

    // ------------------------------------------------------------------ helpers

    /** The device's media store: keeps the files whose rows the app deletes. */
    public static class MediaRows extends EmptyProvider {
        static final List<String> deleted = new ArrayList<>();

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Records the first selection argument, the file path in the cache test, and reports
            // one row deleted; args must be non-null.
            deleted.add(args[0]);
            return 1;
        }
    }

    /** A video of the user in the stand-in, as the app gets it (GET travelVideos/{id}). */
    private Video video(Map<String, Object> owner, String name) throws IOException {
        // The video link is built from the name's hash, so each name gets its own static file
        // path.
        Map<String, Object> v = b.put("travelVideos", map("userId", owner.get("id"), "name", name, "videoHref", b.baseUrl() + "static/" + name.hashCode() + ".mp4"));
        HttpURLConnection c = (HttpURLConnection) new URL(APPConstant.travelVideosUrl + "/" + v.get("id")).openConnection();
        // The record is fetched over HTTP with the signed-in user's token and parsed into Video
        // with fastjson, giving the object the app itself would hold.
        c.setRequestProperty("Authorization", UserPreference.getTypeAndToken(app));
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), Video.class);
    }

    /** QRCodeScanAct with the camera seeing a QR code of the text, once its preview surface exists. */
    private QRCodeScanAct scanner(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bmp = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Copies the 240 × 240 QR matrix into a bitmap pixel by pixel, black for set modules and
        // white for the rest.
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        // The frame must be set before the scanner opens so its camera hands this image out.
        CameraManager.setFrame(bmp);
        click(settings(), R.id.lay_scan);
        QRCodeScanAct scan = launch(QRCodeScanAct.class, waitForStarted(QRCodeScanAct.class));
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        // Robolectric never creates a real surface, so the fake holder's callbacks are invoked by
        // hand to start the preview and decoding.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(preview.getHolder());
        idle();
        return scan;
    }

    /** A second later (the app takes one tap a second on some buttons). */
    private static void later() throws InterruptedException {
        // A real one-second sleep, since the looper's simulated clock does not advance here.
        Thread.sleep(1000);
    }

    private static String lastLog() {
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("Vision");
        // Throws if nothing has been logged under the tag, because the index would be -1.
        return l.get(l.size() - 1).msg;
    }

    private SettingAct settings() {
        // Builds a fresh screen on each call, so it reflects the current preferences and backend.
        return Robolectric.buildActivity(SettingAct.class).setup().get();
    }

    /**
     * Creates the folder if needed and writes size zero bytes, so the file's length is exactly
     * size; an existing file is overwritten.
     */
    private static File file(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    private static View shareItem(ShareAct share, int i) {
        // Idling first lets the grid lay out its children; before that, getChildAt can return
        // null.
        idle();
        return share.gridView.getChildAt(i);
    }

    @Test
    public void clearCacheWithoutStoragePermissionClosesItsDialog() {
        shadowOf(app).denyPermissions(APPConstant.storagePermissions);
        SettingAct set = settings();
        click(set, R.id.lay_clear_cache);
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        click(d.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Without storage permission the positive button still closes the dialog, and settings
        // stays open.
        assertFalse(d.isShowing() || set.isFinishing());
    }
}

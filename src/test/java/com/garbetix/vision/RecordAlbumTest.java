/*
 * Drives the local album, local video editing, the video and tag pickers and the share screen
 * shown after an upload, all against a media store faked by MediaProvider. setUp signs in, grants
 * the camera, audio and storage permissions, writes one MP4 and three small JPEGs into
 * DCIM/Camera, fills MediaProvider's static row lists to match those files and registers it under
 * the "media" authority. Each test launches screens, clicks views and waits through TestSupport
 * helpers, then checks the "data" extra or result intent that comes out. The row lists are static
 * and shared, so setUp clears them before refilling.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoTag;
import com.garbetix.vision.util.APPConstant;
import com.ksyun.media.streamer.encoder.TinyMp4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.garbetix.vision.TestSupport.*;
import static com.garbetix.vision.RecordPublishTest.tap;
import static com.garbetix.vision.RecordVideoTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local album, editing a local video, picking a video or a tag, and the share screen after an upload. */
@RunWith(RobolectricTestRunner.class)
public class RecordAlbumTest {
    /** The device's media store: the photos and videos on its storage. */
    public static class MediaProvider extends EmptyProvider {
        /**
         * Rows keyed by column name. They are static, so the provider instance Robolectric builds
         * sees what setUp and the tests add. A row a test edits stays edited until the next setUp
         * clears the lists.
         */
        static final List<Map<String, Object>> images = new ArrayList<>(), videos = new ArrayList<>();

        /**
         * Picks rows by URI path: a path with a "thumbnails" segment gets no rows, one with a
         * "video" segment gets the video rows, and anything else gets the image rows. Each row is
         * copied in the caller's projection order, and any column the row lacks comes back null.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            List<Map<String, Object>> rows = path.contains("thumbnails") ? Collections.<Map<String, Object>>emptyList() : path.contains("video") ? videos : images;
            MatrixCursor c = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                // A four-segment path such as external/images/media/2 is read as a single-item
                // URI, so only the row whose _id prints as "2" is returned.
                if (path.size() == 4 && !path.get(3).equals(String.valueOf(row.get("_id")))) continue; // one image by id
                Object[] values = new Object[projection.length];
                for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
                c.addRow(values);
            }
            return c;
        }
    }

    /**
     * The Robolectric application, used to grant permissions, install packages and read started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The one video file; tests compare its path with the "data" extras that come back.
     */
    private File trip;
    /**
     * The three JPEGs, in the same order as the image rows with _id 1 to 3.
     */
    private final List<File> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        RecordVideoTest.signIn(app);
        // Storage is marked mounted before any file is written under the external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(APPConstant.cameraAudioPermissions);
        shadowOf(app).grantPermissions(APPConstant.storagePermissions);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        trip = new File(camera, "trip.mp4");
        TinyMp4.write(trip.getPath(), Collections.singletonList((int[]) null), 100, 20); // 5 s
        MediaProvider.images.clear();
        MediaProvider.videos.clear();
        // Duration 5000 ms matches the written file. Bucket "11" named "Camera" gives the video
        // picker its one folder.
        MediaProvider.videos.add(map(MediaStore.Video.Media.DATA, trip.getPath(), MediaStore.Video.Media.TITLE, "trip",
                MediaStore.Video.Media.DURATION, 5000L, MediaStore.Video.Media.RESOLUTION, "640x480",
                MediaStore.Video.Media.LATITUDE, 30.25, MediaStore.Video.Media.LONGITUDE, 120.16,
                MediaStore.Video.Media.BUCKET_ID, "11", MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Camera"));
        // Each photo is a 40x30 JPEG and gets an image row whose _id is the loop index, 1 to 3,
        // with orientation 0.
        for (int i = 1; i <= 3; i++) {
            File photo = new File(camera, "IMG_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(photo);
            MediaProvider.images.add(map("_id", i, MediaStore.Images.Media.DATA, photo.getPath(), MediaStore.Images.Media.ORIENTATION, 0));
        }
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * Waits until an activity of this type has been started, then launches it from that intent and
     * returns the live instance.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return launch(type, waitForStarted(type));
    }

    @Test
    public void albumPublishesAVideoOrJoinsThreePhotos() throws Exception {
        // The album is reached from the main screen's record tab, then the recorder's store
        // button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_record_video).performClick();
        RecordVideoAct recorder = open(RecordVideoAct.class);
        tap(recorder, R.id.btn_video_store);
        LocalAlbumAct album = open(LocalAlbumAct.class);

        // The fragment's view is built later, so the test waits first for the view and then for
        // the single video row.
        TestSupport.waitFor(() -> album.videoFrag.getView() != null);
        RecyclerView videos = (RecyclerView) album.videoFrag.getView().findViewById(R.id.recycleview_local_album_photo);
        TestSupport.waitFor(() -> videos.getChildCount() == 1);
        ((CheckBox) videos.getChildAt(0).findViewById(R.id.checkbox_select_pic)).performClick();
        // Confirming with the one video selected starts the publish screen with that video's path.
        tap(album, R.id.imgbtn_local_album_confirm);
        assertEquals(trip.getPath(), TestSupport.waitForStarted(PublishVideoAct.class).getStringExtra("data"));

        ((TabLayout) album.findViewById(R.id.tablayout_local_album)).getTabAt(1).select();
        TestSupport.waitFor(() -> album.photoFrag.getView() != null
                && ((RecyclerView) album.photoFrag.getView().findViewById(R.id.recycleview_local_album_photo)).getChildCount() == 3);
        RecyclerView grid = (RecyclerView) album.photoFrag.getView().findViewById(R.id.recycleview_local_album_photo);
        // Selecting two of the three photos makes the counter read 2 out of a maximum of 10.
        for (int i = 0; i < 2; i++) ((CheckBox) grid.getChildAt(i).findViewById(R.id.checkbox_select_pic)).performClick();
        assertEquals("2/10(至少选3张)", ((TextView) album.findViewById(R.id.tv_local_album_pic_number)).getText().toString());
        tap(album, R.id.imgbtn_local_album_confirm); // two are too few
        // The dialog is answered through RecordVideoTest's helper so that the third photo can be
        // picked.
        RecordVideoTest.positive(album);
        ((CheckBox) grid.getChildAt(2).findViewById(R.id.checkbox_select_pic)).performClick();
        tap(album, R.id.imgbtn_local_album_confirm);
        // With three photos, confirming joins them into one video. getVideoFrom marks it
        // "photoVideo", and TinyMp4 reads three pictures back out of it.
        String joined = TestSupport.waitForStarted(PublishVideoAct.class).getStringExtra("data");
        assertEquals("photoVideo", com.garbetix.vision.util.AppUtils.getVideoFrom(joined));
        assertEquals(3, TinyMp4.readPictures(joined).size());
    }

    @Test
    public void localVideoIsEditedThenPublished() {
        Intent intent = new Intent(app, LocalVideoAct.class).putExtra("fromtype", "fromtype");
        org.robolectric.android.controller.ActivityController<LocalVideoAct> controller = Robolectric.buildActivity(LocalVideoAct.class, intent).setup();
        LocalVideoAct local = controller.get();
        // Waits for the single row built from the one video in MediaProvider.
        TestSupport.waitFor(() -> ((RecyclerView) local.findViewById(R.id.recycler_view)).getChildCount() == 1);
        // The row's 5000 ms duration is shown as 00:05.
        assertEquals("00:05", ((TextView) local.findViewById(R.id.tv_duration)).getText().toString());
        android.widget.VideoView preview = (android.widget.VideoView) local.findViewById(R.id.video_view);
        assertTrue(preview.isPlaying());
        controller.pause().resume(); // the preview plays on after the screen comes back
        assertTrue(preview.isPlaying());
        // Next opens the editor, where the fast speed option is tapped and its text colour is
        // checked.
        tap(local, R.id.btn_next);
        EditVideoAct edit = open(EditVideoAct.class);
        tap(edit, R.id.tv_fast);
        assertEquals(0xffe73d3d, ((TextView) edit.findViewById(R.id.tv_fast)).getCurrentTextColor());
        // After editing, the publish screen still gets trip's own path as "data".
        tap(edit, R.id.btn_next);
        assertEquals(trip.getPath(), TestSupport.waitForStarted(PublishVideoAct.class).getStringExtra("data"));
    }

    @Test
    public void videoAndTagPickersReturnTheChoice() {
        TestSupport.backend().put("videoTags", map("name", "Mountains"));
        // The duration is changed to 75000 ms, so the grid shows 01:15 (75 s is 1 min 15 s).
        MediaProvider.videos.get(0).put(MediaStore.Video.Media.DURATION, 75000L);
        ChooseVideoAct videos = Robolectric.buildActivity(ChooseVideoAct.class).setup().get();
        GridView grid = (GridView) videos.findViewById(R.id.grid_view);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("01:15", text(grid.getAdapter().getView(0, null, grid), R.id.tv_time));
        tap(videos, R.id.lay_title); // the folders
        android.widget.ListView folders = (android.widget.ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        assertEquals(2, folders.getAdapter().getCount()); // all videos, Camera
        // Position 0 is the all-videos entry, so position 1 picks the Camera bucket and its name
        // becomes the title.
        folders.performItemClick(null, 1, 0);
        assertEquals("Camera", ((TextView) videos.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the video finishes the picker with the video's path as the result's "data".
        grid.performItemClick(null, 0, 0);
        assertEquals(trip.getPath(), shadowOf(videos).getResultIntent().getStringExtra("data"));

        ChooseTagAct tags = Robolectric.buildActivity(ChooseTagAct.class).setup().get();
        GridView tagGrid = (GridView) tags.findViewById(R.id.grid_view);
        TestSupport.waitFor(() -> tagGrid.getAdapter().getCount() > 0);
        // The last position is taken because the tag added to the backend is expected there, after
        // any tags listed before it.
        tagGrid.performItemClick(null, tagGrid.getAdapter().getCount() - 1, 0);
        assertEquals("Mountains", ((VideoTag) shadowOf(tags).getResultIntent().getParcelableExtra("data")).getName());
    }

    @Test
    public void shareScreenSharesToInstalledAppsAndMeipai() throws Exception {
        // Only this one share target's package is installed, so its button reports success and the
        // other two buttons report failure or a not-installed toast.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
        // A Video with id 7, a summary and a share link, parsed from JSON and passed as a
        // parcelable extra.
        Video video = com.alibaba.fastjson.JSON.parseObject("{\"id\":\"7\",\"summary\":\"Lake\",\"links\":{\"share\":\"http://s/7\"}}", Video.class);
        Intent intent = new Intent("com.lvshiv.TranslucentShareAct").setClass(app, TranslucentShareAct.class)
                .putExtra("data", video).putExtra("videoPath", trip.getPath());
        TranslucentShareAct share = TestSupport.launch(TranslucentShareAct.class, intent);

        share.findViewById(R.id.btn_wx).performClick();
        // Idling lets the share callback post its toast before it is read.
        idle(50);
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.btn_weibo).performClick(); // Weibo is not installed
        idle(50);
        assertEquals(app.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.btn_qq).performClick();
        assertEquals("尚未安装QQ客户端，暂时无法分享", ShadowToast.getTextOfLatestToast());

        // With the package missing, the image button only toasts. Once it is installed, the button
        // starts a share intent aimed at that package and carrying this app's package name.
        share.findViewById(R.id.img_meipai).performClick();
        assertEquals("尚未安装美拍客户端，暂时无法分享", ShadowToast.getTextOfLatestToast());
        PackageInfo meipai = new PackageInfo();
        meipai.packageName = "com.renvozo.meipaimv";
        shadowOf(app.getPackageManager()).installPackage(meipai);
        share.findViewById(R.id.img_meipai).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.renvozo.mp.sdk.action.ACTION_SHARE", sent.getAction());
        assertEquals("com.renvozo.meipaimv", sent.getPackage());
        assertEquals(app.getPackageName(), sent.getStringExtra("3trd_package_name"));

        // The close button finishes the translucent screen.
        share.findViewById(R.id.publish_success_close).performClick();
        assertTrue(share.isFinishing());
    }
}

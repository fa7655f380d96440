/*
 * Covers publishing a fresh recording. setUp signs in, grants camera, audio and location
 * permissions, sets a location fix and one server place, and binds a real AliUploadService
 * instance by component name. It then records a 3 s take from the record tab and launches
 * PublishVideoAct from the intent the recorder started. decodable gives that take a duration and
 * frames so that covers can be cut from it. Pickers are started for a result: forResult pulls
 * their intent, and receiveResult feeds the picker's result back to the publish screen. Tests then
 * check the backend's stored rows, the draft database, toasts and the started share intent.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.services.AliUploadService;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.widget.MainTab;
import com.garbetix.vision.widget.REditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.garbetix.vision.RecordVideoTest.idle;
import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a recording (PublishVideoAct and its pickers, AliUploadService, the share screen). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.HostNamesAreNotNumeric.class)
public class RecordPublishTest {

    /**
     * The Robolectric application, used for permissions, service binding, notifications and
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The signed-in user; stored rows and drafts are matched by this user's id.
     */
    private User me;
    /**
     * Path of the recorded take; it is registered with the fake decoder and compared with uploads
     * and drafts.
     */
    private String videoPath;
    /**
     * The publish screen opened in setUp. Some tests launch a second instance from its intent to
     * start over with other location data.
     */
    private PublishVideoAct publish;

    /** The device's decoder: the video lasts 3 s and shows a picture at every time asked for below. */
    static void decodable(String path) {
        // Metadata and frames are keyed by this path's data source, so only retrievers pointed at
        // this file see them.
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Frames every 300000 µs from 0 to 3000000 inclusive: 3000000 / 300000 + 1 = 11 frames.
        for (long us = 0; us <= 3000000; us += 300000) {
            ShadowMediaMetadataRetriever.addFrame(source, us, Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888));
        }
    }

    /** Signs in, records a 3 s take from the record tab and opens the publish screen it leads to (with the upload service bound). */
    @Before
    public void setUp() throws Exception {
        // signIn's returned user is kept so that backend rows and drafts can be filtered by its
        // id.
        me = RecordVideoTest.signIn(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(APPConstant.cameraAudioPermissions);
        shadowOf(app).grantPermissions(APPConstant.locationPermissions);
        // The fix at 30.25, 120.16 lies next to the server place at 30.251, 120.161, so that place
        // is the nearest one.
        AMapLocationClient.setLocation(RecordVideoTest.fix(30.25, 120.16));
        TestSupport.backend().put("pois", map("poiName", "West Lake Pier", "address", "1 Lake Road", "province", "Zhejiang",
                "city", "Hangzhou", "region", "Xihu", "lat", 30.251, "lng", 120.161));
        AliUploadService service = Robolectric.buildService(AliUploadService.class).create().get();
        // Binding to AliUploadService from the app returns this instance's binder, so uploads run
        // in the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AliUploadService.class), service.onBind(null));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_record_video).performClick();
        RecordVideoAct recorder = TestSupport.launch(RecordVideoAct.class, TestSupport.waitForStarted(RecordVideoAct.class));
        recorder.findViewById(R.id.btn_record).performClick();
        // Idling 3100 ms lets the 3 s take run to its end before Next is pressed.
        idle(3100);
        recorder.findViewById(R.id.btn_next).performClick();
        Intent intent = TestSupport.waitForStarted(PublishVideoAct.class);
        videoPath = intent.getStringExtra("data");
        // The take is registered with the decoder before the publish screen opens and reads it.
        decodable(videoPath);
        publish = TestSupport.launch(PublishVideoAct.class, intent);
    }

    /**
     * Drains the activities started for a result in order and returns the first whose class
     * matches. Non-matching ones are dropped, and because the queue is consumed, asking twice for
     * the same start throws the AssertionError.
     */
    private static Intent forResult(Activity from, Class<? extends Activity> expected) {
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (expected.getName().equals(r.intent.getComponent().getClassName())) return r.intent;
        }
        throw new AssertionError(expected.getSimpleName() + " not started for a result");
    }

    /**
     * Idling before and after the click lets posted work from the click finish before the caller
     * asserts.
     */
    static void tap(Activity a, int id) {
        idle(50); // ButterKnife lets one click through per main-looper turn
        a.findViewById(id).performClick();
        idle(50);
    }

    @Test
    public void publishWithPlaceAndTopicUploadsTheVideoAndOffersSharing() throws Exception {
        // put returns the stored map, and its assigned id is compared later with the topic on the
        // uploaded video.
        Map<String, Object> topic = TestSupport.backend().put("topics", map("name", "Autumn walks", "expire", 1));
        // This place lies farther from the fix than West Lake Pier, so it is reached only by a
        // name search.
        TestSupport.backend().put("pois", map("poiName", "City Museum", "address", "9 Museum Road", "city", "Hangzhou", "lat", 30.3, "lng", 120.2));
        TextView place = (TextView) publish.findViewById(R.id.tv_name);
        TestSupport.waitFor(() -> "West Lake Pier".equals(place.getText().toString())); // nearest place from pois/nearby

        // another place, found by name
        tap(publish, R.id.lay_item);
        Intent pick = forResult(publish, ChooseLocationAct.class);
        ChooseLocationAct chooser = TestSupport.launch(ChooseLocationAct.class, pick);
        ((EditText) chooser.findViewById(R.id.et_search)).setText("Museum");
        tap(chooser, R.id.btn_complete);
        RecyclerView places = (RecyclerView) chooser.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> places.getChildCount() > 0 && places.getChildAt(0).findViewById(R.id.lay_container) != null);
        places.getChildAt(0).findViewById(R.id.lay_container).performClick();
        assertTrue(chooser.isFinishing());
        // The chooser's result is handed back by hand, as one activity's result is not delivered
        // to another here.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("City Museum", place.getText().toString());

        // a topic to join
        REditText intro = (REditText) publish.findViewById(R.id.et_input);
        intro.setText("Morning by the lake");
        tap(publish, R.id.ll_talk_list);
        Intent talk = forResult(publish, TalkActivity.class);
        TalkActivity talks = TestSupport.launch(TalkActivity.class, talk);
        RecyclerView topics = (RecyclerView) talks.findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> topics.getChildCount() > 0 && topics.getChildAt(0).findViewById(R.id.tv_title) != null);
        topics.getChildAt(0).performClick();
        tap(talks, R.id.btn_complete);
        shadowOf(publish).receiveResult(talk, Activity.RESULT_OK, shadowOf(talks).getResultIntent());
        // The chosen topic is held as one object in the intro field, while the typed text stays
        // unchanged.
        assertEquals(1, intro.getObjects().size());
        assertEquals("Morning by the lake", intro.getInputText().trim());

        tap(publish, R.id.publish_video_publish);
        assertTrue(publish.isFinishing());
        // The upload runs in the background, so the test waits up to 20000 ms for any travelVideos
        // row carrying this user's id.
        TestSupport.waitFor(() -> !TestSupport.backend().list("travelVideos").stream().noneMatch(v -> me.getId().equals(v.get("userId"))), 20000);
        Map<String, Object> stored = TestSupport.backend().list("travelVideos").stream().filter(v -> me.getId().equals(v.get("userId"))).findFirst().get();
        assertEquals("Morning by the lake", stored.get("summary"));
        assertEquals("City Museum", ((Map<?, ?>) stored.get("poi")).get("poiName"));
        assertEquals(topic.get("id"), ((Map<?, ?>) ((List<?>) stored.get("topicTypeList")).get(0)).get("id"));
        // The stored video object holds exactly the bytes of the recorded file.
        assertArrayEquals(Files.readAllBytes(new File(videoPath).toPath()), TestSupport.backend().object((String) stored.get("videoHref")));
        assertNotNull(TestSupport.backend().object((String) stored.get("imageHref")));
        // The user's video list, fetched over HTTP, includes the new summary.
        assertTrue(RecordVideoTest.http("GET", APPConstant.travelVideosByUserUrl + "?userId=" + me.getId(), "-", null).contains("Morning by the lake"));

        // the app's own answer to the upload opens the share screen (it may arrive after the stand-in stored the video)
        Intent[] share = new Intent[1];
        TestSupport.waitFor(() -> {
            // Started activities are drained until the share intent, matched by its action, turns
            // up.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) if ("com.lvshiv.TranslucentShareAct".equals(i.getAction())) share[0] = i;
            return share[0] != null;
        });
        assertEquals(stored.get("id"), ((Video) share[0].getParcelableExtra("data")).getId());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The upload leaves a notification with id 1024.
        assertNotNull(shadowOf(nm).getNotification(1024));
    }

    @Test
    public void nearbyPlacesFromTheMapComeBeforeTheServersAndReachTheChooser() {
        // The map search returns one place for the rest of this test. The finally block resets it
        // to null so that later tests see no map places.
        PoiSearch.setPois(Collections.singletonList(new PoiItem(new LatLonPoint(30.2502, 120.1602), "Broken Bridge", "2 Bai Causeway", "Zhejiang", "Hangzhou")));
        try {
            PublishVideoAct again = TestSupport.launch(PublishVideoAct.class, publish.getIntent());
            TextView place = (TextView) again.findViewById(R.id.tv_name);
            TestSupport.waitFor(() -> "Broken Bridge".equals(place.getText().toString())); // not the server's West Lake Pier
            tap(again, R.id.lay_item);
            ChooseLocationAct chooser = TestSupport.launch(ChooseLocationAct.class, forResult(again, ChooseLocationAct.class));
            RecyclerView places = (RecyclerView) chooser.findViewById(R.id.recycler_view);
            // The map's place must also be listed in the chooser.
            TestSupport.waitFor(() -> find(places, "Broken Bridge") != null);
        } finally {
            PoiSearch.setPois(null);
        }
    }

    @Test
    public void withNoPlaceNearTheVideoIsStoredWithoutOne() {
        AMapLocationClient.setLocation(null); // no fix: no place and no city
        PublishVideoAct far = TestSupport.launch(PublishVideoAct.class, publish.getIntent());
        TextView place = (TextView) far.findViewById(R.id.tv_name);
        // Without a fix, the place label shows the locating-error text.
        TestSupport.waitFor(() -> far.getString(R.string.locating_video_error).equals(place.getText().toString()));
        ((REditText) far.findViewById(R.id.et_input)).setText("Morning by the lake");
        tap(far, R.id.publish_video_publish);
        // Waits up to 20000 ms for the share intent as a sign that the upload finished.
        TestSupport.waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) if ("com.lvshiv.TranslucentShareAct".equals(i.getAction())) return true;
            return false;
        }, 20000);
        Map<String, Object> stored = TestSupport.backend().list("travelVideos").stream().filter(v -> me.getId().equals(v.get("userId"))).findFirst().get();
        // The stored poi exists but has neither a place name nor a city.
        assertNull(((Map<?, ?>) stored.get("poi")).get("poiName"));
        assertNull(((Map<?, ?>) stored.get("poi")).get("city"));
    }

    @Test
    public void musicTurnedOffLeavesTheDraftWithoutIt() {
        // The music file's bytes are stored first, and their href becomes the bgm's musicHref.
        TestSupport.backend().put("bgms", map("name", "Harbour", "tag", "calm", "duration", 12,
                "musicHref", TestSupport.backend().putObject("app/static/bgm/harbour.mp3", "ID3 not aac".getBytes(), "audio/mpeg")));
        tap(publish, R.id.ll_publish_music);
        // Idling gives the music fragment time to build its list.
        idle(500);
        RecyclerView list = (RecyclerView) publish.bgmFragment.getView().findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.lay_item) != null);
        list.getChildAt(0).findViewById(R.id.lay_item).performClick(); // music on: downloaded and mixed
        // The music icon's animation is taken as the sign that music is on.
        TestSupport.waitFor(() -> publish.musicIcon.getAnimation() != null);
        list.getChildAt(0).findViewById(R.id.lay_item).performClick(); // music off
        tap(publish, R.id.publish_video_store);
        // The draft's processed path is still the raw take, so no mixed file was kept.
        assertEquals(videoPath, com.garbetix.vision.db.DBManager.getInstance(app).queryVideoDraft(me.getId()).getProcessedVideoPath());
    }

    @Test
    public void publishNeedsAnIntroOfEightCharacters() {
        ((REditText) publish.findViewById(R.id.et_input)).setText("Short");
        tap(publish, R.id.publish_video_publish);
        assertEquals("请最少输入8个字哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(!publish.isFinishing());
    }

    @Test
    public void coverIsPickedFromTheVideosFrames() {
        tap(publish, R.id.publish_video_change_cover);
        ChangeVideoCoverAct covers = TestSupport.launch(ChangeVideoCoverAct.class, TestSupport.waitForStarted(ChangeVideoCoverAct.class));
        ViewPager pager = (ViewPager) covers.findViewById(R.id.viewpager);
        // Waits until the pager offers all 10 cover pages.
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 10);
        // Choosing page 4 and idling updates coverPath before it is read.
        pager.setCurrentItem(4);
        idle(50);
        String chosen = covers.coverPath;
        tap(covers, R.id.btn_next);
        assertTrue(covers.isFinishing());
        idle(50);
        // The chosen cover is a file that still exists after the picker closes.
        assertTrue(new File(chosen).isFile());
        tap(publish, R.id.publish_video_store); // keep it as a draft
        // The saved draft uses the chosen cover.
        assertEquals(chosen, com.garbetix.vision.db.DBManager.getInstance(app).queryVideoDraft(me.getId()).getCoverImgPath());
    }

    @Test
    public void storedDraftIsListedReopenedAndDeleted() {
        ((REditText) publish.findViewById(R.id.et_input)).setText("Sunset over the pier");
        // Storing a draft closes the publish screen.
        tap(publish, R.id.publish_video_store);
        assertTrue(publish.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTab) main.findViewById(R.id.navigation_tab)).getTabAt(4).performClick(); // Mine
        idle(100);
        tap(main, R.id.lin_mine_drafts);
        VideoDraftAct drafts = TestSupport.launch(VideoDraftAct.class, TestSupport.waitForStarted(VideoDraftAct.class));
        RecyclerView list = (RecyclerView) drafts.findViewById(R.id.recycler_view);
        idle(100);
        assertEquals(1, list.getAdapter().getItemCount() - 1); // the drafts and the load-more footer
        // Opening the first draft starts a publish screen for a result, prefilled with the draft's
        // intro.
        list.getChildAt(0).findViewById(R.id.lay_item).performClick();
        Intent open = forResult(drafts, PublishVideoAct.class);
        PublishVideoAct reopened = TestSupport.launch(PublishVideoAct.class, open);
        assertEquals("Sunset over the pier", ((REditText) reopened.findViewById(R.id.et_input)).getInputText());

        idle(50);
        // The row menu shows an option dialog. Its fragment is found among the support fragments,
        // and the first option is chosen.
        list.getChildAt(0).findViewById(R.id.btn_menu).performClick();
        idle(100);
        for (android.support.v4.app.Fragment f : drafts.getSupportFragmentManager().getFragments()) {
            if (f instanceof alex.liyzay.library.dialog.OptionListDialog) {
                android.widget.ListView options = ((android.support.v7.app.AlertDialog) ((android.support.v4.app.DialogFragment) f).getDialog()).getListView();
                options.performItemClick(options.getChildAt(0), 0, 0); // delete
            }
        }
        // The delete is confirmed through RecordVideoTest's helper. Afterwards both the database
        // count and the list are empty.
        RecordVideoTest.positive(drafts);
        assertEquals(0, com.garbetix.vision.db.DBManager.getInstance(app).queryVideoDraftCount(me.getId()));
        assertEquals(0, list.getChildCount());
    }
}

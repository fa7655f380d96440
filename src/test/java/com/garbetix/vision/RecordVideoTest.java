/*
 * Drives the recording screen under Robolectric. Each test signs in a fresh user, marks external
 * storage mounted, grants camera and audio permissions, taps the record tab on the main screen and
 * launches the RecordVideoAct it starts into the recorder field. Tests then tap the screen's
 * buttons, advancing the main looper between taps. They check the takes kept, the progress bar,
 * speed and filter state, and the file handed to PublishVideoAct, whose track durations and
 * handlers are read back with mp4parser. The static helpers build a location fix, send raw HTTP
 * requests, advance the looper and confirm dialogs.
 */
package com.garbetix.vision;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.garbetix.vision.model.User;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.UserPreference;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySpecialEffectsFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording (RecordVideoAct) with its panels. */
@RunWith(RobolectricTestRunner.class)
public class RecordVideoTest {
    /**
     * A new application per test; signIn and setUp store the user and the granted permissions on
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs in as a new user (with an IM account) the way the login screen stores it: a token and the user. */
    static User signIn(Application app) {
        // Registers a user with a fresh phone number and signs them in, then reads the user back
        // from the preferences so the caller gets what the app itself will read.
        TestSupport.signIn(addUser(phone(), "pw"));
        return UserPreference.getUser(app);
    }

    /**
     * Returns the response body decoded as UTF-8. A non-null form switches the connection to
     * output and writes the form url-encoded before the response is read; a null form sends no
     * body. A status of 400 or above makes getInputStream throw an IOException instead of
     * returning a body.
     */
    static String http(String method, String url, String auth, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", auth);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The device's position: a fix in Hangzhou's West Lake district. */
    static AMapLocation fix(double lat, double lng) {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Only latitude and longitude come from the arguments; province, city and district are
        // fixed, so any coordinates give the same place names.
        l.setProvince("Zhejiang");
        l.setCity("Hangzhou");
        l.setDistrict("Xihu");
        return l;
    }

    static void idle(long ms) {
        // Runs the paused main looper forward by ms of simulated time, firing every task and timer
        // due in that span; no wall-clock time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the positive button of the AppMessageDialog the screen shows. */
    static void positive(android.support.v4.app.FragmentActivity activity) {
        // The first idle lets the dialog fragment attach and inflate its view before it is looked
        // up; the second lets the click's effects run before the caller asserts.
        idle(100);
        dialog(activity, com.garbetix.vision.frag.AppMessageDialog.class).getView().findViewById(R.id.btn_positive).performClick();
        idle(100);
    }

    private RecordVideoAct recorder;

    @Before
    public void setUp() throws Exception {
        // Storage is marked mounted and permissions are granted before the tab is tapped, so the
        // recorder starts with them in place.
        signIn(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(APPConstant.cameraAudioPermissions);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_record_video).performClick();
        // The tab only requests the start; launch builds the activity from the intent that
        // waitForStarted returns.
        recorder = TestSupport.launch(RecordVideoAct.class, TestSupport.waitForStarted(RecordVideoAct.class));
    }

    @Test
    public void recordTwoTakesDeleteOneAndGoOnToPublish() throws Exception {
        take(3000); // tap to start, tap to stop
        assertEquals(3, recorder.progressBar.getProgress()); // a second per two 500 ms ticks
        View button = recorder.findViewById(R.id.btn_record);
        button.performLongClick(); // a long press records while held
        Thread.sleep(1000); // the button can stop a take after a second (of wall-clock time)
        idle(1000);
        // Lifting the finger ends the held take; its second brings the bar from 3 to 4, which the
        // assertion after the deletion relies on.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(600);
        assertEquals(2, recorder.recordedPaths.size());

        // Delete removes only the held one-second take, and only once its dialog is confirmed; the
        // 3 s tapped take stays.
        tap(R.id.btn_delete);
        positive(recorder);
        assertEquals(1, recorder.recordedPaths.size());
        assertEquals(4 - 1, recorder.progressBar.getProgress()); // the deleted take lasted 1 s

        tap(R.id.btn_next);
        Intent publish = TestSupport.waitForStarted(PublishVideoAct.class);
        // The data extra is a file path; track 0 is read as the video track, and its duration
        // divided by the timescale gives seconds.
        Track video = MovieCreator.build(publish.getStringExtra("data")).getTracks().get(0);
        assertEquals(3.05, (double) video.getDuration() / video.getTrackMetaData().getTimescale(), 0.06); // the first take only
    }

    /** Taps a view of the recorder (ButterKnife's click debouncing needs the looper to run between taps). */
    private void tap(int id) {
        recorder.findViewById(id).performClick();
        idle(50);
    }

    /** Records one take of ms milliseconds with taps. */
    private void take(long ms) {
        tap(R.id.btn_record);
        idle(ms);
        tap(R.id.btn_record);
        // The 600 ms after the stop tap let the take finish and be added to recordedPaths before
        // callers count them.
        idle(600);
    }

    @Test
    public void speedBeautyAndCameraControls() {
        tap(R.id.btn_kuai);
        assertEquals(android.view.View.VISIBLE, recorder.speedSelectLayout.getVisibility());
        tap(R.id.tv_kuai_2); // slow
        assertTrue(recorder.speedChanged);
        // Slow sets speedValue to exactly the edit kit's minimum speed (delta 0), and choosing
        // closes the speed menu.
        assertEquals(recorder.editKit.getMINSpeed(), recorder.speedValue, 0f);
        assertEquals(android.view.View.GONE, recorder.speedSelectLayout.getVisibility());

        assertEquals(1, recorder.recordKit.getImgTexFilterMgt().getFilter().size()); // beauty starts on
        // The beauty button turns off the one filter the recorder starts with, leaving the filter
        // list empty.
        tap(R.id.btn_meiyan);
        assertTrue(recorder.recordKit.getImgTexFilterMgt().getFilter().isEmpty());
        // After the camera switch a take still records and is kept.
        tap(R.id.btn_switch);
        take(1000);
        assertEquals(1, recorder.recordedPaths.size());
    }

    @Test
    public void aFastTakeIsComposedToHalfItsLength() throws Exception {
        tap(R.id.btn_kuai);
        tap(R.id.tv_kuai_1); // fast
        take(4000);
        tap(R.id.btn_next);
        idle(1000); // the compose starts a second after the takes are joined
        Intent publish = TestSupport.waitForStarted(PublishVideoAct.class);
        Track video = MovieCreator.build(publish.getStringExtra("data")).getTracks().get(0);
        // A 4 s take recorded at fast speed comes out at 2.0 s, give or take 0.06 s.
        assertEquals(2.0, (double) video.getDuration() / video.getTrackMetaData().getTimescale(), 0.06);
    }

    @Test
    public void nextNeedsThreeSecondsOfVideo() {
        take(2000); // four ticks: "2 s"
        tap(R.id.btn_next);
        // Two seconds is below the minimum of 3 named in the toast, so next shows the toast and,
        // even a second later, starts no activity.
        assertEquals(recorder.getString(R.string.video_duration_min_tips, 3), ShadowToast.getTextOfLatestToast());
        idle(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void musicPanelPlaysADownloadedPieceThatIsMixedIntoTheVideo() throws Exception {
        Map<String, Object> bgm = new HashMap<>();
        bgm.put("name", "Harbour");
        bgm.put("tag", "calm");
        bgm.put("duration", 12);
        // The stored object's URL becomes the piece's musicHref, which the panel downloads when
        // the item is picked.
        bgm.put("musicHref", TestSupport.backend().putObject("app/static/bgm/harbour.mp3", "ID3 not aac".getBytes(), "audio/mpeg"));
        TestSupport.backend().put("bgms", bgm);

        tap(R.id.btn_yinyue);
        idle(500);
        RecyclerView list = (RecyclerView) recorder.bgmFrag.getView().findViewById(R.id.recycler_view);
        // The list fills from the backend asynchronously, so the test waits for both adapter items
        // and laid-out child views.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        View item = list.getChildAt(0);
        assertEquals("Harbour", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        item.findViewById(R.id.lay_item).performClick();
        TestSupport.waitFor(() -> recorder.bgmEnabled);
        // Once the download finishes, the recorder's local copy of the piece is what the record
        // kit plays.
        assertEquals(recorder.bgmPath, recorder.recordKit.bgmUrl);

        take(3000);
        tap(R.id.btn_next);
        Intent publish = TestSupport.waitForStarted(PublishVideoAct.class);
        assertTrue(publish.getBooleanExtra("hasMusic", false));
        // With music the data extra carries comma-separated paths; the second is the mixed file,
        // which must hold a video track then a sound track ("vide", "soun" being the MP4 handler
        // types).
        String[] paths = publish.getStringExtra("data").split(",");
        List<String> handlers = new ArrayList<>();
        for (Track t : MovieCreator.build(paths[1]).getTracks()) handlers.add(t.getHandler());
        assertEquals(Arrays.asList("vide", "soun"), handlers);
    }

    @Test
    public void watermarkAndFilterPanels() {
        shadowOf(app).grantPermissions(APPConstant.locationPermissions);
        // Location permission and a fix are set before the panel opens, so the first mark has a
        // city to show.
        AMapLocationClient.setLocation(fix(30.25, 120.16));
        tap(R.id.btn_shuiyin);
        idle(500);
        RecyclerView marks = (RecyclerView) recorder.watermarkFrag.getView().findViewById(R.id.recycler_view);
        // The watermark panel offers five marks.
        assertEquals(5, marks.getAdapter().getItemCount());
        marks.getChildAt(0).findViewById(R.id.iv_mark).performClick(); // city
        TestSupport.waitFor(() -> !recorder.stickerPanel.isClear());

        tap(R.id.btn_lvjing);
        idle(500);
        LinearLayout filters = (LinearLayout) recorder.filterFrag.getView().findViewById(R.id.ll_item);
        // The filter panel has thirteen entries; entry 0 removes any filter.
        assertEquals(13, filters.getChildCount());
        filters.getChildAt(3).performClick();
        ImgTexFilterBase f = recorder.recordKit.getImgTexFilterMgt().getFilter().get(0);
        // Entry 3 installs a special-effects filter of type 1 as the only filter and deselects the
        // beauty button.
        assertEquals(1, ((ImgBeautySpecialEffectsFilter) f).type);
        assertTrue(!recorder.beautyButton.isSelected());
        filters.getChildAt(0).performClick();
        assertTrue(recorder.recordKit.getImgTexFilterMgt().getFilter().isEmpty());
    }
}

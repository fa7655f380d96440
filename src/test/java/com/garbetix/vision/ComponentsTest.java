/*
 * Robolectric tests that open screens, services and fragments, either directly or through their
 * static start helpers, and check that they come up and stay up. A plain BaseActivity host serves
 * as the starting context. open picks up each started Intent, launches it, runs pending work and
 * asserts the screen is not finishing. Test videos are built as backend records and turned into
 * the app's Video and User models through a JSON round trip.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.garbetix.vision.backend.Backend;
import com.garbetix.vision.easeim.LocalAlbum;
import com.garbetix.vision.easeim.LocalAlbumDetail;
import com.garbetix.vision.frag.CollectFrag;
import com.garbetix.vision.frag.ConcernFragment;
import com.garbetix.vision.frag.HotListFragment;
import com.garbetix.vision.frag.MineNewFragment;
import com.garbetix.vision.frag.PartyDialog;
import com.garbetix.vision.frag.RecyclerFragment;
import com.garbetix.vision.frag.UserVideoDetailFrag;
import com.garbetix.vision.frag.UserVideoDetailRecommendFrag;
import com.garbetix.vision.frag.VideoCommentFrag;
import com.garbetix.vision.model.Party;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The components and fragments nothing else in the app starts come up without a crash. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Context for the callMe and start helpers and for showing the dialog; it is rebuilt before
     * each test.
     */
    private BaseActivity host;

    @Before
    public void setUp() {
        // App state is reset before the host is built, so nothing left by an earlier test carries
        // over.
        TestSupport.resetAppState();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void olderScreensStart() {
        Video video = video();
        Bundle saved = new Bundle(); // VideoDetailAct plays a video it kept
        // The video goes in as saved instance state, under the key VideoDetailAct reads, through
        // setup(saved); the id extra names the same video.
        saved.putParcelable("VideoDetailActvideo", video);
        VideoDetailAct detail = Robolectric.buildActivity(VideoDetailAct.class, new Intent(app, VideoDetailAct.class)
                .putExtra("id", video.getId())).setup(saved).get();
        idle();
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("VideoDetailAct") instanceof VideoCommentFrag);
        // Calling the VideoView's completion listener acts as the end of playback.
        shadowOf((VideoView) detail.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        assertNotNull(detail.findViewById(R.id.lay_guide)); // the finish menu

        // A one-video list is opened at position 0; showRecommend then adds the recommend
        // fragment.
        UserVideoDetailAct.startWithList(host, new ArrayList<>(Collections.singletonList(video)), 0);
        UserVideoDetailAct list = open(UserVideoDetailAct.class);
        list.showRecommend(video);
        idle();
        assertTrue(list.findFragment(UserVideoDetailRecommendFrag.TAG).isAdded());
        // When the screen is opened by id, its first fragment is a UserVideoDetailFrag.
        UserVideoDetailAct.startById(host, video.getId());
        assertTrue(open(UserVideoDetailAct.class).getSupportFragmentManager().getFragments().get(0)
                instanceof UserVideoDetailFrag);

        UserInfoAct.callMe(host, video.getUser());
        // The profile screen shows the name that video() gave the user.
        assertEquals("Ann", ((EditText) open(UserInfoAct.class).findViewById(R.id.et_name)).getText().toString());
        ChooseTagAct.callMe(host, 1);
        open(ChooseTagAct.class);
        ChooseVideoAct.callMe(host);
        open(ChooseVideoAct.class);
        // Storage permissions are granted before the local video and album screens open.
        shadowOf(app).grantPermissions(APPConstant.storagePermissions);
        LocalVideoAct.callMe(host, "tag", "record");
        open(LocalVideoAct.class);
        LocalAlbum album = launch(LocalAlbum.class, new Intent(app, LocalAlbum.class));
        waitFor(() -> ((RecyclerView) album.findViewById(R.id.recycler_view)).getAdapter() != null); // its folders load off the main thread
        // The folder screen is opened for the Camera folder name, and the test waits for its photo
        // adapter.
        LocalAlbumDetail folder = launch(LocalAlbumDetail.class, new Intent(app, LocalAlbumDetail.class).putExtra("local_folder_name", "Camera"));
        waitFor(() -> folder.photoAdapter != null);
    }

    @Test
    public void uploadServicesStartAndBind() {
        // Both UploadService classes, in the app package and in the services package, are created,
        // started with startId 1, and must bind to an ITaskService.
        for (Class<? extends Service> s : new Class[]{UploadService.class, com.garbetix.vision.services.UploadService.class}) {
            Intent i = new Intent(app, s);
            assertTrue(Robolectric.buildService(s, i).create().startCommand(0, 1).get().onBind(i) instanceof ITaskService);
        }
    }

    @Test
    public void fragmentsNothingCreatesStart() {
        CollectFrag collect = new CollectFrag();
        // CollectFrag gets its type before it is added.
        collect.setType(CollectFrag.Type.CollectDestinationType);
        for (Fragment f : new Fragment[]{new MineNewFragment(), new ConcernFragment(), collect, new HotListFragment(),
                new RecyclerFragment()}) {
            // Each fragment gets its own fresh activity. commitNow adds it at once, idle runs
            // posted work, and a non-null view shows that its view was created.
            BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            idle();
            assertNotNull(f.getView());
        }
        Party party = new Party();
        party.setTitle("Spring trip");
        // PartyDialog is built from a titled Party and shown by the host.
        PartyDialog dialog = PartyDialog.newInstance(party);
        host.showDialog(dialog);
        idle();
        assertTrue(dialog.getDialog().isShowing());
    }

    /** Opens the screen the app just started and checks it stays up. */
    private <T extends Activity> T open(Class<T> type) {
        // Waits for the Intent that starts this class and launches it; if the screen is finishing,
        // the failure message names the class.
        T a = launch(type, waitForStarted(type));
        idle();
        assertFalse(type.getSimpleName(), a.isFinishing());
        return a;
    }

    /** A video of a user in the stand-in, as the app reads it. */
    private static Video video() {
        // The user and the video become backend records. Map.of rejects nulls, so the user's id
        // must be set.
        Backend b = backend();
        Map<String, Object> u = b.addUser(null, "secret", "Ann");
        Map<String, Object> v = b.put("travelVideos", Map.of("userId", u.get("id"), "name", "Lake walk",
                "videoHref", b.baseUrl() + "static/lake.mp4"));
        // The JSON round trip maps record fields onto Video by name. The user is attached
        // separately because the record holds only its userId.
        Video video = JSON.parseObject(JSON.toJSONString(v), Video.class);
        video.setUser(JSON.parseObject(JSON.toJSONString(u), User.class));
        return video;
    }
}

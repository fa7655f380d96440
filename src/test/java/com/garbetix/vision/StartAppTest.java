/*
 * Drives the app's start-up screens under Robolectric and checks which screen each path opens.
 * TestSupport's helpers run the main looper and read the shadow application's queue of started
 * intents. Queued intents are never launched on their own, so a test builds the next activity
 * itself from the intent it took. A test that saves the guide flag first skips GuideAct. Each test
 * gets a new TestMyApplication, which clears UserPreference, so no test starts signed in.
 */
package com.garbetix.vision;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.garbetix.vision.frag.CommunityFrag;
import com.garbetix.vision.frag.DiscoverFragment;
import com.garbetix.vision.frag.MineFragment;
import com.garbetix.vision.frag.SubscriptionFrag;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.widget.MainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: MyApplication from the manifest, LoadingAct, GuideAct and MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    /**
     * JUnit makes a new test instance per method, so this reads the application Robolectric
     * created for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartShowsTheGuideThenMain() {
        // Robolectric substitutes TestMyApplication, which extends MyApplication, so this holds
        // when the manifest names MyApplication.
        assertTrue(app instanceof MyApplication);
        // No guide flag is saved yet, so setup() (create, start, resume) leads LoadingAct to queue
        // GuideAct rather than MainActivity.
        LoadingAct loading = Robolectric.buildActivity(LoadingAct.class).setup().get();
        Intent guide = TestSupport.waitForStarted(GuideAct.class);
        assertTrue(loading.isFinishing());
        // This is a freshly inflated copy, not the activity's own view, so it shows the layout's
        // initial state regardless of how far the countdown has run.
        android.view.View layout = loading.getLayoutInflater().inflate(R.layout.activity_loading, null);
        assertEquals(android.view.View.INVISIBLE, layout.findViewById(R.id.tv_time_skip).getVisibility()); // shown after the first second

        GuideAct guideAct = TestSupport.launch(GuideAct.class, guide);
        ViewPager pager = (ViewPager) guideAct.findViewById(R.id.view_pager);
        // Four pages, so index 3 is the last one; idle() lets the pager lay it out so the done
        // button can be found.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        idle();
        pager.findViewById(R.id.img_guide_done).performClick();
        TestSupport.waitForStarted(MainActivity.class);
        // The done tap both queues MainActivity and persists the guide flag that later starts
        // check.
        assertTrue(GuidePreference.getGuide(app, false));
    }

    @Test
    public void laterStartGoesStraightToMainWhichShowsTheShootGuideOnce() throws Exception {
        GuidePreference.saveGuide(app, true);
        // Grants the permissions in APPConstant.phoneStoragePermissions up front so the start path
        // does not stop to ask for them.
        shadowOf(app).grantPermissions(APPConstant.phoneStoragePermissions);
        // Serves a 20 × 10 image at the path the shoot guide loads, so the guide's ImageView gets
        // a drawable.
        backend().putObject("app/static/guidImage/guide_2.png", png(20, 10), "image/png");
        LoadingAct loading = Robolectric.buildActivity(LoadingAct.class).setup().get();
        // MainActivity is built from the intent LoadingAct queued, as the system would start it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, TestSupport.waitForStarted(MainActivity.class)).setup();
        assertTrue(loading.isFinishing());
        ImageView guide = (ImageView) main.get().findViewById(R.id.img_guidance_shoot);
        // Waits for both effects of the first show: the image loaded and the isGuidanceShoot flag
        // saved.
        waitFor(() -> guide.getDrawable() != null && GuidePreference.getGuide(app, "isGuidanceShoot", false));
        assertTrue(guide.isShown());
        // With the flag now saved, the next resume hides the guide, which is the "once" in the
        // test name.
        main.pause().resume();
        assertEquals(android.view.View.GONE, guide.getVisibility());
    }

    @Test
    public void backDuringTheSplashOpensNothingWhenTheCountdownEnds() throws Exception {
        GuidePreference.saveGuide(app, true);
        shadowOf(app).grantPermissions(APPConstant.phoneStoragePermissions);
        ActivityController<LoadingAct> loading = Robolectric.buildActivity(LoadingAct.class).setup();
        loading.get().onBackPressed();
        // Destroys the splash so any delayed start would have to come from work the activity left
        // running.
        loading.pause().stop().destroy();
        Thread.sleep(4500); // past the four-second countdown
        // Delivers whatever the countdown posted in the meantime before checking that nothing was
        // started.
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mainShowsFiveTabsAndSwitchesBetweenThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTab tab = (MainTab) main.findViewById(R.id.navigation_tab);
        assertEquals(5, tab.getTabCount());
        assertTrue(shownFragment(main) instanceof DiscoverFragment);
        // Indexed by tab position; the record slot (2) has no fragment and is never clicked in the
        // loop.
        Class<?>[] expected = {SubscriptionFrag.class, DiscoverFragment.class, null, CommunityFrag.class, MineFragment.class};
        // Visits every fragment tab and ends on 1 (discover), so the final check can tell that the
        // record slot did not switch tabs.
        for (int i : new int[]{0, 3, 4, 1}) {
            tab.getTabAt(i).performClick();
            idle();
            assertEquals(expected[i], shownFragment(main).getClass());
            assertEquals(i, tab.getCurrentIndex());
        }
        // the record slot opens the recorder instead of a tab, after sign-in (screens the tabs opened are dropped)
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // No token is saved yet (TestMyApplication cleared UserPreference), so this tap goes to
        // LoginAct.
        main.findViewById(R.id.tab_record_video).performClick();
        TestSupport.waitForStarted(LoginAct.class);
        OAuthToken token = new OAuthToken();
        token.setAccess_token("t");
        token.setToken_type("bearer");
        token.setExpires_in(3600);
        // With a token stored, the same tap opens the recorder.
        UserPreference.saveOAuthToken(app, token);
        main.findViewById(R.id.tab_record_video).performClick();
        TestSupport.waitForStarted(RecordVideoAct.class);
        assertEquals(DiscoverFragment.class, shownFragment(main).getClass());
    }

    /**
     * Returns the one fragment in the main container that is added and not hidden, or null if
     * there is none; it fails if two are shown at once.
     */
    private static Fragment shownFragment(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.lay_main_container && f.isAdded() && !f.isHidden()) {
                assertEquals("one tab fragment shown", null, shown);
                shown = f;
            }
        }
        return shown;
    }
}

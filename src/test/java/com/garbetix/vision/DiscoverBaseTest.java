package com.garbetix.vision;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetix.vision.backend.Backend;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.util.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.garbetix.vision.TestSupport.*;

/** Helpers of the Discover*Test classes: the stand-in's records and finding views. */
@RunWith(RobolectricTestRunner.class)
public abstract class DiscoverBaseTest {
    static int seq;
    final Application app = RuntimeEnvironment.getApplication();
    final Backend b = TestSupport.backend();

    @Before
    public void signedOut() {
        UserPreference.clear(app);
        DBManager.getInstance(app).clearSearchRecord();
        resetAppState(); // ButterKnife ignores clicks until a runnable it posts has run; a test that ended before then would block the next one's clicks
    }

    @After
    public void runPendingWork() {
        idle(); // lets ButterKnife take clicks again in the next test
    }

    static String uniq() {
        return System.nanoTime() % 100000 + "x" + ++seq;
    }

    /** A published video of owner, of a type and with a tag (either may be null). */
    Map<String, Object> video(Map<String, Object> owner, String name, Map<String, Object> type, Map<String, Object> tag, Object... more) {
        Map<String, Object> v = map(more);
        v.put("userId", owner.get("id"));
        v.put("name", name);
        v.put("summary", "About " + name);
        v.put("imageHref", b.baseUrl() + "static/" + Math.abs(name.hashCode()) + ".jpg");
        v.put("videoHref", b.baseUrl() + "static/" + Math.abs(name.hashCode()) + ".mp4");
        v.put("width", 1280);
        v.put("height", 720);
        v.put("videoDuration", 30);
        v.put("videoTypes", type == null ? new ArrayList<>() : Collections.singletonList(map("id", type.get("id"), "name", type.get("name"))));
        v.put("videoTags", tag == null ? new ArrayList<>() : Collections.singletonList(tag));
        if (tag != null) v.put("tags", tag.get("name"));
        return b.put("travelVideos", v);
    }

    /** A user of the stand-in, signed in on this device. */
    Map<String, Object> signIn(String name) {
        return TestSupport.signIn(b.addUser(phone(), "secret", name));
    }

    static List<String> titles(ViewPager pager) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) l.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        return l;
    }

    /** A shown TextView with this id and text (any text if null) under root, or null. */
    static TextView find(View root, int id, String text) {
        for (View v : all(root, id)) {
            if (v instanceof TextView && v.isShown() && (text == null || text.equals(((TextView) v).getText().toString()))) return (TextView) v;
        }
        return null;
    }

    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        return out;
    }
}

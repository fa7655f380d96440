package com.garbetix.vision;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garbetix.vision.backend.Backend;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Discover*Test classes (issue 8): the stand-in's records and finding views. */
@RunWith(RobolectricTestRunner.class)
public abstract class DiscoverBaseTest {
    static int seq;
    final Application app = RuntimeEnvironment.getApplication();
    final Backend b = TestSupport.backend();

    @Before
    public void signedOut() throws Exception {
        UserPreference.clear(app);
        DBManager.getInstance(app).clearSearchRecord();
        // ButterKnife ignores clicks until a runnable it posts has run; a test that ended before then would block the next one's clicks
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @After
    public void runPendingWork() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again in the next test
    }

    static String uniq() {
        return System.nanoTime() % 100000 + "x" + ++seq;
    }

    static String phone() {
        return String.format("137%08d", (System.nanoTime() / 1000 + ++seq) % 100000000);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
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

    /** A user of the stand-in, signed in on this device with a token from the stand-in. */
    Map<String, Object> signIn(String name) throws IOException {
        String mobile = phone();
        Map<String, Object> u = b.addUser(mobile, "secret", name);
        HttpURLConnection c = (HttpURLConnection) new URL(APPConstant.oauthTokenUrl).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", AppUtils.getBasicOAuth());
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("grant_type=password&username=" + mobile + "&password=secret").getBytes(StandardCharsets.UTF_8));
        String token = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        UserPreference.saveOAuthToken(app, JSON.parseObject(token, OAuthToken.class));
        UserPreference.saveUser(app, JSON.parseObject(JSON.toJSONString(u), User.class));
        return u;
    }

    /** Whether the stand-in's table holds a record with these field values. */
    boolean has(String table, Object... kv) {
        List<Object> want = Arrays.asList(kv);
        for (Map<String, Object> r : b.list(table)) {
            boolean all = true;
            for (int i = 0; i < want.size(); i += 2) all &= String.valueOf(want.get(i + 1)).equals(String.valueOf(r.get(want.get(i))));
            if (all) return true;
        }
        return false;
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

    /** The list row holding a view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}

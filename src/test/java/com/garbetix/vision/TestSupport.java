package com.garbetix.vision;

import android.app.Activity;
import android.net.InetAddresses;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import alex.liyzay.library.dialog.OptionListDialog;

import com.alibaba.fastjson.JSON;
import com.garbetix.vision.backend.Backend;
import com.garbetix.vision.frag.AppMessageDialog;
import com.garbetix.vision.frag.MineFragment;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.widget.MainTab;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the Robolectric tests: the shared backend stand-in, waiting for the app's background work, users, taps and views. */
public final class TestSupport {
    private static int phones;

    private TestSupport() {
    }

    /** Drops ButterKnife's click debounce that an earlier click left on (TestMyApplication resets the rest per test). */
    public static void resetAppState() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** The backend stand-in of this JVM (StandInListener starts it before the app). */
    public static Backend backend() {
        return Backend.shared();
    }

    /** Runs the main looper until cond holds (Volley and the app's threads deliver through it); fails after timeoutMs. */
    public static void waitFor(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in " + timeoutMs + " ms");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** waitFor with 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        waitFor(cond, 10000);
    }

    /** Waits until the latest toast shows this text. */
    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next screen the app starts, whichever it is (e.g. another app's). */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next activity the app starts and checks its class. */
    public static Intent waitForStarted(Class<? extends Activity> expected) {
        Intent next = nextStarted();
        assertNotNull(String.valueOf(next), next.getComponent());
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the activity that the intent names, as the system would. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        return c.get();
    }

    // ------------------------------------------------------------------ users in the stand-in

    /** A new 11-digit mobile number, unique in this JVM. */
    static String phone() {
        return String.format("13%09d", (System.nanoTime() / 1000 + ++phones) % 1000000000L);
    }

    /** A registered user "Ann" with an IM account (im + id) and the password the app's sign-in sends for password. */
    static Map<String, Object> addUser(String phone, String password) {
        Map<String, Object> u = backend().addUser(phone, AppUtils.md5Password(password), "Ann");
        u.put("easemobUsername", "im" + u.get("id"));
        u.put("easemobPassword", "im-secret");
        return backend().put(Backend.USERS, u);
    }

    /** A user as the app registers them, with an IM account (vision + id); mobile may be null. */
    static Map<String, Object> user(String name, String mobile) {
        Map<String, Object> u = backend().addUser(mobile, "secret", name);
        u.put("easemobUsername", "vision" + u.get("id"));
        return backend().put(Backend.USERS, u);
    }

    /** LoginAct → LoginByPhoneAct, the phone and password typed in and sent. */
    static LoginByPhoneAct loginByPhone(String phone, String password) {
        click(Robolectric.buildActivity(LoginAct.class).setup().get(), R.id.login_right_now);
        LoginByPhoneAct act = launch(LoginByPhoneAct.class, waitForStarted(LoginByPhoneAct.class));
        type(act, R.id.loginact_input_cellphone, phone);
        type(act, R.id.loginact_input_password, password);
        click(act, R.id.tv_loginact_login);
        return act;
    }

    /** Signs a new user (addUser) in through the app's sign-in screens; returns the stand-in's record. */
    static Map<String, Object> signedIn() {
        String phone = phone();
        Map<String, Object> u = addUser(phone, "secret1");
        LoginByPhoneAct act = loginByPhone(phone, "secret1");
        waitFor(act::isFinishing);
        return u;
    }

    /** Signs the stand-in's user u in on this device as the app keeps a sign-in: a token the stand-in holds, then the user. */
    static Map<String, Object> signIn(Map<String, Object> u) {
        OAuthToken t = new OAuthToken();
        t.setAccess_token(UUID.randomUUID().toString());
        t.setRefresh_token(UUID.randomUUID().toString());
        t.setToken_type("bearer");
        t.setExpires_in(7200);
        backend().put(Backend.TOKENS, map("id", t.getAccess_token(), "refresh_token", t.getRefresh_token(), "userId", u.get("id"),
                "expiresAt", System.currentTimeMillis() + 7200_000L));
        UserPreference.saveOAuthToken(RuntimeEnvironment.getApplication(), t);
        UserPreference.saveUser(RuntimeEnvironment.getApplication(), JSON.parseObject(JSON.toJSONString(u), User.class));
        return u;
    }

    /** A record of keys and values, in that order. */
    @SuppressWarnings("unchecked")
    static <T> Map<String, T> map(Object... kv) {
        Map<String, T> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (T) kv[i + 1]);
        return m;
    }

    /** How many records of the stand-in's table hold these field values (compared as text). */
    static int count(String table, Object... kv) {
        int n = 0;
        for (Map<String, Object> r : backend().list(table)) {
            boolean all = true;
            for (int i = 0; i < kv.length; i += 2) all &= String.valueOf(kv[i + 1]).equals(String.valueOf(r.get(kv[i])));
            if (all) n++;
        }
        return n;
    }

    /** Whether the stand-in's table holds a record with these field values. */
    static boolean has(String table, Object... kv) {
        return count(table, kv) > 0;
    }

    // ------------------------------------------------------------------ the device and the user's taps

    /** Runs the main looper: what the app posted, and ButterKnife taking taps again. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as a user does, one per frame: the main looper runs after it (ButterKnife takes the next tap only then). */
    static void click(View v) {
        v.performClick();
        idle();
    }

    /** Taps the activity's view with this id. */
    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Types text into the activity's EditText with this id. */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of the TextView with this id under root. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView with this id. */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The shown TextView under v with exactly this text, or null. */
    static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** How many shown views under v (v too) have this id. */
    static int count(View v, int id) {
        int n = v.getId() == id && v.isShown() ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), id);
        return n;
    }

    /** The list row (child of a RecyclerView or a ListView/GridView) holding a view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof AbsListView)) v = (View) v.getParent();
        return v;
    }

    /** The enclosing view (v or an ancestor) with this id. */
    static View row(View v, int id) {
        while (v.getId() != id) v = (View) v.getParent();
        return v;
    }

    /** Taps the ListView row holding a view. */
    static void clickItem(View v) {
        View r = row(v);
        AdapterView<?> list = (AdapterView<?>) r.getParent();
        list.performItemClick(r, list.getPositionForView(r), 0);
    }

    /** The DialogFragment of this type shown by the activity. */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.isAdded()) return (T) f;
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Picks an option of the OptionListDialog shown. */
    static void option(FragmentActivity a, int which) {
        idle();
        ((AlertDialog) dialog(a, OptionListDialog.class).getDialog()).getListView().performItemClick(null, which, which);
        idle();
    }

    /** Taps the positive button of the AppMessageDialog shown. */
    static void confirm(FragmentActivity a) {
        idle();
        click(dialog(a, AppMessageDialog.class).getView().findViewById(R.id.btn_positive));
    }

    /** Opens the me tab (tab 4) of MainActivity; returns its view. */
    static View meTab(ActivityController<MainActivity> main) {
        click(((MainTab) main.get().findViewById(R.id.navigation_tab)).getTabAt(4));
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) return f.getView();
        throw new AssertionError("no me tab");
    }

    /** The profile header (headview_mine_layout) inside a journey list, once laid out. */
    static View header(View root) {
        waitFor(() -> root.findViewById(R.id.lin_mine_headview) != null);
        return root.findViewById(R.id.lin_mine_headview);
    }

    /** Another app installed on the device. */
    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A content provider of the device that holds nothing; a test overrides what the app asks of it. */
    public static class EmptyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A black PNG image of w × h pixels. */
    static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * As on a device, only an address literal is numeric. Robolectric's InetAddressUtils resolves
     * host names instead, so the OSS SDK takes the stand-in's endpoint (localhost) for an IP
     * address and sends a null Host header.
     */
    @Implements(InetAddresses.class)
    public static class HostNamesAreNotNumeric {
        @Implementation
        protected static boolean isNumericAddress(String address) {
            return address.matches("[0-9.]+|.*:.*");
        }
    }
}

package com.garbetix.vision;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.app.AlertDialog;
import android.widget.ImageView;

import com.garbetix.vision.backend.Backend;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.UserPreference;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start path's calls to the backend stand-in (boot picture, token renewal, party pop-up, logout). */
@RunWith(RobolectricTestRunner.class)
public class StartBackendTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GuidePreference.saveGuide(app, true);
        shadowOf(app).grantPermissions(APPConstant.phoneStoragePermissions);
    }

    @Test
    public void bootPictureShowsAndItsTapOpensTheLink() throws Exception {
        Map<String, Object> u = signedIn();
        u.put("name", "Ann Renamed");
        backend().put(Backend.USERS, u);
        // Seconds, not milliseconds: with now = 1000 the picture is live from 940 to 4600, so it
        // is current when LoadingAct asks.
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> pic = new HashMap<>();
        pic.put("imageHref", backend().putObject("app/static/boot/" + now + ".png", png(7, 11), "image/png"));
        pic.put("startTime", now - 60);
        pic.put("endTime", now + 3600);
        pic.put("linkTypeId", 6);
        pic.put("link", backend().baseUrl() + "h5/spring.html");
        backend().addBootPicture(pic);

        LoadingAct act = Robolectric.buildActivity(LoadingAct.class).setup().get();
        ImageView image = (ImageView) act.findViewById(R.id.iv_loading);
        // A 7 × 11 bitmap can only be the served picture, so this waits past any placeholder
        // drawable.
        waitFor(() -> {
            Drawable d = image.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 7
                    && ((BitmapDrawable) d).getBitmap().getHeight() == 11;
        });
        // GET an refreshed the signed-in user
        assertEquals("Ann Renamed", UserPreference.getUser(app).getName());
        click(image);
        // The tap opens WebAct with the picture's link as its "data" extra, and then MainActivity
        // follows.
        assertEquals(pic.get("link"), waitForStarted(WebAct.class).getStringExtra("data"));
        waitForStarted(MainActivity.class);
        assertTrue(act.isFinishing());
    }

    @Test
    public void expiredTokenIsRenewed() {
        // Only the token issued during this sign-in gets the short lifetime; the finally block
        // restores 7200 even if sign-in fails, so later sign-ins are unaffected.
        backend().setTokenTtl(60); // expires within the hour LoadingAct looks ahead
        Map<String, Object> u;
        try {
            u = signedIn();
        } finally {
            backend().setTokenTtl(7200);
        }
        backend().expireTokens();
        String old = UserPreference.getAccessToken(app);
        Robolectric.buildActivity(LoadingAct.class).setup();
        // The saved token changes only once the renewal response has been stored.
        waitFor(() -> !old.equals(UserPreference.getAccessToken(app)));
        assertTrue(UserPreference.isTokenValidAfter(app, 3600));
        assertNull(backend().get(Backend.TOKENS, old));
        Map<String, Object> t = backend().get(Backend.TOKENS, UserPreference.getAccessToken(app));
        assertEquals(u.get("id"), t.get("userId"));
    }

    @Test
    public void partyPopUpShowsAndAuthConfigIsKept() {
        Map<String, Object> party = new HashMap<>();
        party.put("title", "Spring trip");
        party.put("type", 1);
        // pop marks the party as one that MainActivity shows in a pop-up.
        party.put("pop", true);
        backend().addParty(party);
        Map<String, Object> auth = new HashMap<>();
        auth.put("weiboAuth", true);
        backend().setAuthConfig(auth);
        Robolectric.buildActivity(MainActivity.class).setup();
        // GET AUTH_CONFIG_URL: the flags are kept
        waitFor(() -> "true".equals(app.getSharedPreferences("auth_config", 0).getString("weiboAuth", null)));
        // A one-slot array, because the lambda cannot assign a local variable.
        Dialog[] popUp = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // The pop-up is recognised by its img_guidance view among all dialogs shown so
                // far.
                if (d.isShowing() && d.findViewById(R.id.img_guidance) != null) popUp[0] = d;
            }
            return popUp[0] != null;
        });
        click(popUp[0].findViewById(R.id.img_guidance));
        assertFalse(popUp[0].isShowing());
    }

    @Test
    public void logoutClearsTheUserOnBothSides() {
        Map<String, Object> u = signedIn();
        String id = (String) u.get("id");
        waitFor(() -> backend().get(Backend.USERS, id).get("deviceToken") != null);
        waitFor(() -> EMClient.getInstance().getCurrentUser() != null);
        // the IM server ends the session: signed in on another device
        EMClient.getInstance().disconnect(EMClient.getInstance().getCurrentUser(), EMError.USER_LOGIN_ANOTHER_DEVICE);
        // The forced IM disconnect makes the app restart MainActivity with a conflict extra.
        Intent conflict = waitForStarted(MainActivity.class);
        assertTrue(conflict.getBooleanExtra("conflict", false));
        MainActivity main = launch(MainActivity.class, conflict);
        AlertDialog[] dialog = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog && d.isShowing()) dialog[0] = (AlertDialog) d;
            return dialog[0] != null;
        });
        click(dialog[0].getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
        assertFalse(UserPreference.hasUser(app));
        assertNull(UserPreference.getUser(app));
        waitFor(() -> backend().get(Backend.USERS, id).get("deviceToken") == null);
        assertNotEquals(null, backend().get(Backend.USERS, id));
    }
}

/*
 * Covers the theme screens and the morning-paper list. A theme is reached from tab index 3 of the
 * bottom MainTab through the theme list into ThemeActivity. Its header shows the theme's name and
 * summary, and each video row supports a like toggle, share, the owner's page, the video's place
 * and the video detail. ThemeActivity can also load a theme from an "id" extra alone. The
 * morning-paper list shows the picked videos with the same like and open actions. Tests sign in
 * first wherever a like must be stored for the current user.
 */
package com.garbetix.vision;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garbetix.vision.widget.MainTab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Themes and morning papers. */
public class DiscoverThemeTest extends DiscoverBaseTest {

    @Test
    public void themeListOpensThemeWhoseVideosCanBeLikedSharedAndOpened() throws Exception {
        String n = uniq();
        // Signing in gives the likes below a user id to be stored under.
        Map<String, Object> me = signIn("Me" + n), owner = b.addUser(phone(), "secret", "Owner" + n);
        // Only "Beach" gets a poi with a place name and coordinates. "Cliff" has none, which sets
        // up the no-address toast at the end.
        Map<String, Object> beach = video(owner, "Beach " + n, null, null, "poi", map("poiName", "Sandy bay" + n, "lat", 20.0, "lng", 110.0));
        Map<String, Object> cliff = video(owner, "Cliff " + n, null, null);
        // The theme lists its videos by id, in the order Beach then Cliff.
        b.put("themes", map("name", "Islands" + n, "themeSummary", "Islands worth the ferry", "imageHref1", b.baseUrl() + "static/t1.jpg",
                "imageHref2", b.baseUrl() + "static/t2.jpg", "travelVideoIds", Arrays.asList(beach.get("id"), cliff.get("id"))));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTab) main.findViewById(R.id.navigation_tab)).getTabAt(3).performClick();
        // The community tab's views appear only after the tab is shown, so the test waits for the
        // theme entry.
        waitFor(() -> main.findViewById(R.id.frame_community_dissertation) != null);
        main.findViewById(R.id.frame_community_dissertation).performClick();
        ThemeListActivity themes = TestSupport.launch(ThemeListActivity.class, waitForStarted(ThemeListActivity.class));
        View list = themes.findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewById(R.id.img_index_theme_more) != null);
        list.findViewById(R.id.img_index_theme_more).performClick();
        ThemeActivity theme = TestSupport.launch(ThemeActivity.class, waitForStarted(ThemeActivity.class));
        View videos = theme.findViewById(R.id.recycler_view);
        // The header row carries the theme name and summary, and each video row shows its title in
        // tv_summary.
        waitFor(() -> find(videos, R.id.tv_theme_title, "Islands" + n) != null && find(videos, R.id.tv_summary, "Beach " + n) != null);
        assertNotNull(find(videos, R.id.tv_theme_content, "Islands worth the ferry"));

        View item = row(find(videos, R.id.tv_summary, "Beach " + n));
        // The like count is the toggle itself. One tap adds a favor and shows "1", and a second
        // tap removes it and shows "0"; both are polled because the requests finish
        // asynchronously.
        TextView like = (TextView) item.findViewById(R.id.tv_attention_number);
        like.performClick();
        waitFor(() -> "1".equals(like.getText().toString()));
        assertTrue(has("favors", "userId", me.get("id"), "travelVideoId", beach.get("id")));
        like.performClick();
        waitFor(() -> "0".equals(like.getText().toString()));
        assertTrue(!has("favors", "userId", me.get("id"), "travelVideoId", beach.get("id")));

        // Each area of a row starts its own screen: share, the owner's home page by user id, the
        // place's videos and the video detail.
        item.findViewById(R.id.tv_share).performClick();
        waitForStarted(ShareDialogAct.class);
        item.findViewById(R.id.lin_user_info).performClick();
        assertEquals(owner.get("id"), waitForStarted(UserHomeAct.class).getStringExtra("id"));
        item.findViewById(R.id.lin_address_layout).performClick();
        waitForStarted(POIVideoAct.class);
        item.findViewById(R.id.lin_item_theme_bottom).performClick();
        waitForStarted(SpecialSelectDetailAct.class);
        ((RecyclerView) videos).scrollToPosition(2);
        // The scroll lets the "Cliff" row be laid out so find can reach it.
        waitFor(() -> find(videos, R.id.tv_summary, "Cliff " + n) != null);
        row(find(videos, R.id.tv_summary, "Cliff " + n)).findViewById(R.id.lin_address_layout).performClick();
        // With no poi, the address tap shows the no-address toast instead of opening POIVideoAct.
        assertEquals(app.getString(R.string.no_address_desc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themeByIdLoadsItsInfo() {
        String n = uniq();
        Map<String, Object> t = b.put("themes", map("name", "Forests" + n, "themeSummary", "Green", "travelVideoIds", Arrays.asList()));
        // Only the id is passed, so ThemeActivity must fetch the theme itself. An empty video list
        // still shows the header.
        ThemeActivity theme = TestSupport.launch(ThemeActivity.class, new Intent(app, ThemeActivity.class).putExtra("id", (String) t.get("id")));
        waitFor(() -> find(theme.findViewById(R.id.recycler_view), R.id.tv_theme_title, "Forests" + n) != null);
    }

    @Test
    public void morningPapersListThePickedVideos() throws Exception {
        String n = uniq();
        Map<String, Object> me = signIn("Me" + n), owner = b.addUser(phone(), "secret", "Owner" + n);
        Map<String, Object> v = video(owner, "Sunrise " + n, null, null);
        // A morningPapers record pointing at the video puts it in the list.
        b.put("morningPapers", map("travelVideoId", v.get("id")));
        MorningPaperListAct act = Robolectric.buildActivity(MorningPaperListAct.class).setup().get();
        View list = act.findViewById(R.id.recycler_view);
        waitFor(() -> find(list, R.id.tv_summary, "Sunrise " + n) != null);
        View item = row(find(list, R.id.tv_summary, "Sunrise " + n));
        // The row shows the video owner's name.
        assertEquals("Owner" + n, ((TextView) item.findViewById(R.id.tv_theme_user_name)).getText().toString());
        item.findViewById(R.id.tv_attention_number).performClick();
        // Tapping the like count stores a favor for the signed-in user on this video.
        waitFor(() -> has("favors", "userId", me.get("id"), "travelVideoId", v.get("id")));
        item.findViewById(R.id.lin_item_theme_bottom).performClick();
        waitForStarted(SpecialSelectDetailAct.class);
    }
}

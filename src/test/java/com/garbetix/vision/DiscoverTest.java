/*
 * Drives the discover tab inside MainActivity and the screens it opens. The tests seed video
 * types, recommendations, favors and tagged videos, wait for the pager pages to bind them, then
 * click through. Each started activity is checked by the "id" extra on its intent. The tests cover
 * the recommend page's daily pick and its per-type sections, a type page's hot and newest lists
 * with the full list behind "more", and the videos of a single tag.
 */
package com.garbetix.vision;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garbetix.vision.frag.DiscoverFragment;
import com.garbetix.vision.frag.DiscoverRecommendClassifyFrag;
import com.garbetix.vision.model.VideoTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The discover tab: type tabs, recommendations, a type's videos, tags. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends DiscoverBaseTest {
    @Test
    public void recommendTabShowsDailyPickAndTypeSections() {
        String n = uniq();
        // b.put returns the stored record, generated id included, and later assertions compare
        // that id with intent extras.
        Map<String, Object> type = b.put("travelVideoTypes", map("name", "Peaks" + n));
        Map<String, Object> owner = b.addUser(phone(), "secret", "Owner" + n);
        // The tag map gives the id that tag intents must carry and the name shown on the row. The
        // type puts the video into the "Peaks" section.
        Map<String, Object> pick = video(owner, "Summit " + n, type, map("id", "snow" + n, "name", "Snow" + n));
        // A recommendations record pointing at the video's id makes it the daily pick.
        b.put("recommendations", map("id", pick.get("id")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // A type's section title is the type name plus a fixed suffix, so the test waits for that
        // exact text.
        waitFor(() -> find(pager, R.id.tv_daily_recommendation_content, "Summit " + n) != null
                && find(pager, R.id.tv_classify_video_title, "Peaks" + n + "精选") != null);
        assertEquals("Owner" + n, find(pager, R.id.tv_daily_recommendation_media_name, "Owner" + n).getText().toString());

        // Each area of the daily card opens a different screen: the content opens the video detail
        // by video id, "more" opens the full list, and the media name opens the owner's home page
        // by user id.
        find(pager, R.id.tv_daily_recommendation_content, "Summit " + n).performClick();
        assertEquals(pick.get("id"), waitForStarted(SpecialSelectDetailAct.class).getStringExtra("id"));
        find(pager, R.id.tv_daily_recommendation_more, null).performClick();
        waitForStarted(ChoicenessListActivity.class);
        find(pager, R.id.tv_daily_recommendation_media_name, "Owner" + n).performClick();
        assertEquals(owner.get("id"), waitForStarted(UserHomeAct.class).getStringExtra("id"));

        // the type section: its video's tag opens the tag's videos, "more" turns to the type's tab
        View section = row(find(pager, R.id.tv_classify_video_title, "Peaks" + n + "精选"));
        // Tapping the tag row starts DiscoverTagsActivity with the tag's id ("snow"+n), not its
        // display name.
        row(find(section, R.id.tv_address, "Snow" + n)).findViewById(R.id.lin_address_layout).performClick();
        Intent tagIntent = waitForStarted(DiscoverTagsActivity.class);
        assertEquals("snow" + n, tagIntent.getStringExtra("id"));
        // "more" on a type section starts nothing. It moves the pager to the page titled with the
        // type name.
        section.findViewById(R.id.tv_classify_video_more).performClick();
        assertEquals("Peaks" + n, pager.getAdapter().getPageTitle(pager.getCurrentItem()));

        // The captured tag intent is launched for real. The screen titles the tag as "# name #"
        // and lists the tagged video.
        DiscoverTagsActivity tags = TestSupport.launch(DiscoverTagsActivity.class, tagIntent);
        View list = tags.findViewById(R.id.recycler_view);
        waitFor(() -> find(list, R.id.tv_content, "Summit " + n) != null);
        assertEquals("# Snow" + n + " #", ((TextView) tags.findViewById(R.id.tv_tags_title)).getText().toString());
        row(find(list, R.id.tv_content, "Summit " + n)).performClick();
        assertEquals(pick.get("id"), waitForStarted(SpecialSelectDetailAct.class).getStringExtra("id"));
    }

    @Test
    public void typeTabShowsHotAndNewestVideosAndMore() {
        String n = uniq();
        Map<String, Object> type = b.put("travelVideoTypes", map("name", "Lakes" + n));
        Map<String, Object> owner = b.addUser(phone(), "secret", "Owner" + n);
        Map<String, Object> older = video(owner, "Blue lake " + n, type, null);
        Map<String, Object> newer = video(owner, "Green lake " + n, type, null);
        Map<String, Object> fan = b.addUser(phone(), "secret", "Fan" + n);
        b.put("favors", map("userId", fan.get("id"), "travelVideoId", older.get("id")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Page titles arrive with the type list, so the test waits for the adapter and this type's
        // title before switching pages.
        waitFor(() -> pager.getAdapter() != null && titles(pager).contains("Lakes" + n));
        pager.setCurrentItem(titles(pager).indexOf("Lakes" + n));
        waitFor(() -> find(pager, R.id.tv_content, "Green lake " + n) != null);
        // Several type pages can exist at once, and only the page whose fragment has the
        // user-visible hint is the one now shown.
        View page = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) // the discover tab holds the type pages
            if (tab instanceof DiscoverFragment) for (Fragment f : tab.getChildFragmentManager().getFragments())
                if (f instanceof DiscoverRecommendClassifyFrag && f.getUserVisibleHint()) page = f.getView();
        assertNotNull(page);
        // the hot grid sits above the newest videos
        assertNotNull(find(page, R.id.tv_content, "Blue lake " + n));
        // "more" on the type page starts DiscoverClassifyMoreAct with the type's id.
        find(page, R.id.tv_classify_video_more, null).performClick();
        Intent moreIntent = waitForStarted(DiscoverClassifyMoreAct.class);
        assertEquals(type.get("id"), moreIntent.getStringExtra("id"));

        DiscoverClassifyMoreAct hot = TestSupport.launch(DiscoverClassifyMoreAct.class, moreIntent);
        RecyclerView list = (RecyclerView) hot.findViewById(R.id.recycler_view);
        // The test waits until both videos are in the adapter and the newer one is bound, so the
        // first child is checked only after the full list has loaded.
        waitFor(() -> list.getAdapter().getItemCount() >= 2 && find(list, R.id.tv_content, "Green lake " + n) != null);
        // the most liked first
        assertEquals("Blue lake " + n, ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void tagListShowsTheTagsVideos() {
        String n = uniq();
        Map<String, Object> owner = b.addUser(phone(), "secret", "Owner" + n);
        video(owner, "Old town " + n, null, map("id", "walk" + n, "name", "Walk" + n));
        video(owner, "Harbour " + n, null, null);
        VideoTag tag = new VideoTag();
        tag.setId("walk" + n);
        tag.setName("Walk" + n);
        // The tag reaches TagVideoListAct as a VideoTag object in the "data" extra, not as a bare
        // id.
        TagVideoListAct act = TestSupport.launch(TagVideoListAct.class, new Intent(app, TagVideoListAct.class).putExtra("data", tag));
        RecyclerView list = (RecyclerView) act.findViewById(R.id.recycler_view);
        waitFor(() -> find(list, R.id.tv_name, "Old town " + n) != null);
        assertNull(find(list, R.id.tv_name, "Harbour " + n));
        // The screen's title shows the tag's name.
        assertEquals("Walk" + n, ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
    }
}

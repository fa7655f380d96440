/*
 * Runs the search screens against seeded back-end records and checks both what they render and
 * what they store as search history. Each test tags its records with the suffix from uniq(), so
 * the names it looks for match only its own data. A test opens SearchActivity or SearchVideoAct,
 * enters or taps a query, and polls with waitFor until the expected rows are bound. It then checks
 * visibility and the stored history, which history() reads back through DBManager. The
 * empty-history assertions assume each test starts with no stored search records.
 */
package com.garbetix.vision;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.model.SearchRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Search: recommended words, history, video and user results; SearchVideoAct. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSearchTest extends DiscoverBaseTest {

    @Test
    public void searchFromDiscoverFindsVideosAndUsers() {
        // The seeded word, the owner's nickname and one video title all contain "Fjord"+n. The
        // "Desert" video does not, so it shows whether results are filtered by the keyword.
        String n = uniq();
        // A searchWords record becomes a recommended word, listed in recycler_view before any
        // query is typed.
        b.put("searchWords", map("word", "Fjord" + n));
        Map<String, Object> owner = b.addUser(phone(), "secret", "Fjord" + n + " fan");
        video(owner, "Fjord" + n + " at noon", null, null);
        video(owner, "Desert " + n, null, null);
        // The test starts from the main screen's search icon. launch builds SearchActivity from
        // the intent MainActivity actually started, so whatever that intent carries reaches the
        // activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_search).performClick();
        SearchActivity search = TestSupport.launch(SearchActivity.class, waitForStarted(SearchActivity.class));
        View words = search.findViewById(R.id.recycler_view);
        waitFor(() -> find(words, R.id.tv_name, "Fjord" + n) != null);
        // Nothing has been searched yet, so the history block stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.lay_history_record).getVisibility());

        // Tapping a recommended word runs the search at once and hides the suggestion container.
        find(words, R.id.tv_name, "Fjord" + n).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.lay_container).getVisibility());
        ViewPager pager = (ViewPager) search.findViewById(R.id.search_view_pager);
        waitFor(() -> find(pager, R.id.tv_name, "Fjord" + n + " at noon") != null);
        // A null here shows the video tab lists only titles containing the keyword.
        assertNull(find(pager, R.id.tv_name, "Desert " + n));

        ((TabLayout) search.findViewById(R.id.search_tablayout)).getTabAt(1).select();
        // Tab index 1 is the user results, where the owner matches through the nickname
        // "Fjord"+n+" fan".
        waitFor(() -> find(pager, R.id.tv_name, "Fjord" + n + " fan") != null);
        assertEquals(1, pager.getCurrentItem());
        // The tapped word is stored as history, and index 0 is the latest query.
        assertEquals("Fjord" + n, history().get(0));
    }

    @Test
    public void historyIsShownAndCleared() {
        String n = uniq();
        // The query is typed into et_search and submitted with btn_complete.
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.et_search)).setText("Canyon" + n);
        first.findViewById(R.id.btn_complete).performClick();
        // This is checked straight after the click with no waitFor, so the record is written on
        // submit, not when results return.
        assertEquals("Canyon" + n, history().get(0));

        // A second, fresh activity must read the stored history when it is created and list it in
        // recycler_view_history.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View past = again.findViewById(R.id.recycler_view_history);
        waitFor(() -> find(past, R.id.tv_name, "Canyon" + n) != null);
        assertEquals(View.VISIBLE, again.findViewById(R.id.lay_history_record).getVisibility());
        // tv_more in the history block clears the history: it hides the block and empties the
        // database, as the next two assertions check.
        again.findViewById(R.id.tv_more).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.lay_history_record).getVisibility());
        assertTrue(history().isEmpty());
    }

    @Test
    public void emptyQueryIsNotSearched() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The field is empty here, so the click only raises the prompt toast.
        search.findViewById(R.id.btn_complete).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The suggestion container stays visible and no history is written, so an empty query
        // never reaches the search.
        assertEquals(View.VISIBLE, search.findViewById(R.id.lay_container).getVisibility());
        assertTrue(history().isEmpty());
    }

    @Test
    public void searchVideoActShowsPlacesAndVideosWithMore() {
        String n = uniq();
        b.put("spots", map("name", "Glacier" + n + " park"));
        b.put("spots", map("name", "Glacier" + n + " lodge"));
        Map<String, Object> owner = b.addUser(phone(), "secret", "Owner" + n);
        video(owner, "Glacier" + n + " walk", null, null);
        SearchVideoAct act = Robolectric.buildActivity(SearchVideoAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_search)).setText("glacier" + n);
        act.findViewById(R.id.btn_complete).performClick();
        View list = act.findViewById(R.id.lay_container);
        // The test waits both for the video row and for the official-video section title, because
        // the "more" link checked next sits in that title's row.
        waitFor(() -> find(list, R.id.tv_name, "Glacier" + n + " walk") != null && find(list, R.id.tv_title, app.getString(R.string.official_video)) != null);
        assertEquals("glacier" + n, history().get(0));

        // tv_more in the official-video header is visible and opens SearchVideoResultAct with the
        // raw query as its "keyword" extra.
        View officialTitle = row(find(list, R.id.tv_title, app.getString(R.string.official_video)));
        assertEquals(View.VISIBLE, officialTitle.findViewById(R.id.tv_more).getVisibility());
        officialTitle.findViewById(R.id.tv_more).performClick();
        Intent more = waitForStarted(SearchVideoResultAct.class);
        assertEquals("glacier" + n, more.getStringExtra("keyword"));
        SearchVideoResultAct result = TestSupport.launch(SearchVideoResultAct.class, more);
        // The result screen lists the two seeded spots by name, found in its recycler_view.
        View places = result.findViewById(R.id.recycler_view);
        waitFor(() -> find(places, R.id.tv_name, "Glacier" + n + " lodge") != null);
        assertNotNull(find(places, R.id.tv_name, "Glacier" + n + " park"));
    }

    /**
     * This reads up to 20 stored search records and returns their texts in the order DBManager
     * gives them.
     */
    private List<String> history() {
        List<String> l = new ArrayList<>();
        List<SearchRecord> records = DBManager.getInstance(app).querySearchRecord(20);
        // A null result is treated as no history, so the isEmpty() checks hold whether the
        // database returns null or an empty list.
        if (records != null) for (SearchRecord r : records) l.add(r.getText());
        return l;
    }

    @Test
    public void aSecondSearchWhileTheFirstLoadsShowsItsOwnVideos() {
        String n = uniq();
        Map<String, Object> owner = b.addUser(phone(), "secret", "Owner" + n);
        video(owner, "Reef" + n + " dive", null, null);
        video(owner, "Dune" + n + " ride", null, null);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = (EditText) search.findViewById(R.id.et_search);
        input.setText("Reef" + n);
        search.findViewById(R.id.btn_complete).performClick();
        input.setText("Dune" + n); // the keyboard's search key, before the first answer comes
        // The keyboard's search action runs the same search as btn_complete, replacing the pending
        // one.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View pager = search.findViewById(R.id.search_view_pager);
        waitFor(() -> find(pager, R.id.tv_name, "Dune" + n + " ride") != null);
        // If "Reef" rows showed up, a late first answer would have overwritten the newer results.
        assertNull(find(pager, R.id.tv_name, "Reef" + n + " dive"));
    }
}

/*
 * Robolectric tests that drive the place, map, honour-roll and destination screens against the
 * Backend test double. Each test seeds records through b.put, opens an activity or fragment,
 * clicks views found by their text, and waits for asynchronous loads to settle. It then checks
 * both what the screen shows and what the backend stored, through has and count. setUp gives every
 * test a fresh owner, spot and travel video that share one POI, and starts signed out; tearDown
 * clears the static map location that one test sets. PoiHost is a minimal activity that hosts
 * VideoLocationFrag, so the fragment can be tested without a real picker screen.
 */
package com.garbetix.vision;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.android.volley.Request;
import com.garbetix.vision.backend.Backend;
import com.garbetix.vision.frag.DestinationFrag;
import com.garbetix.vision.frag.VideoLocationFrag;
import com.garbetix.vision.frag.WhereToGoFrag;
import com.garbetix.vision.model.GoodPlaceBean;
import com.garbetix.vision.model.GoodPlaceDetailBean;
import com.garbetix.vision.model.Location;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.selectplace.CitySortModel;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LocationPreference;
import com.garbetix.vision.util.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Places, maps, honour rolls and destinations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PlaceTest {
    /**
     * The application context that preferences, string lookups and started-activity checks all go
     * through.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend b = backend();
    /**
     * Rebuilt in setUp before each test; spot and video share the same POI, and owner owns the
     * video, so place and video screens can be cross-checked.
     */
    private Map<String, Object> spot, video, owner;

    @Before
    public void setUp() throws Exception {
        // Resetting app state and clearing the user preferences makes every test start signed out,
        // which the honour-roll test relies on when a like click leads to the login screen.
        resetAppState();
        UserPreference.clear(app);
        owner = b.addUser(phone(), "secret", "Lena");
        // The phone() value is appended to the name so that text lookups on the name hit this
        // run's spot and not other places the backend holds.
        String n = "Moon Lake " + phone();
        Map<String, Object> poi = map("poiName", n, "address", "1 Shore Rd", "city", "Hangzhou", "lat", 30.25, "lng", 120.15);
        // The videoHref object holds PNG bytes with an image/png type, so the list can draw the
        // frame URL as an image; videoFrameShown checks for exactly that.
        spot = b.put("spots", map("name", n, "sketch", "A quiet lake", "label", "Hot", "poi", poi, // no picture: a frame of its video shows
                "videoHref", b.putObject("app/static/spot" + phone() + ".mp4", png(20, 10), "image/png")));
        // Its intro "Mist on " + name and its name name + " at dawn" are the texts the tests look
        // for in the place detail and POI lists.
        video = b.put("travelVideos", map("userId", owner.get("id"), "name", n + " at dawn", "intro", "Mist on " + n,
                "videoHref", b.baseUrl() + "static/lake.mp4", "width", 1280, "height", 720, "poi", poi));
    }

    /**
     * Checks that the image loader's memory cache holds a bitmap for the spot video URL with the
     * "?vframe/jpg/offset/1" suffix, meaning the frame was loaded and drawn in place of a picture.
     */
    private boolean videoFrameShown() {
        String frame = spot.get("videoHref") + "?vframe/jpg/offset/1";
        return !com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(frame,
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache()).isEmpty();
    }

    @After
    public void tearDown() {
        // The located fix is set statically in mainActivitySendsTheLocatedRegionForItsParties;
        // clearing it stops it from leaking into later tests.
        AMapLocationClient.setLocation(null);
    }

    @Test
    public void placeListOpensDetailToLikeCollectShareAndAddVideo() throws Exception {
        Map<String, Object> me = signIn(b.addUser(phone(), "secret", "Ann"));
        FindGoodPlaceActivity list = Robolectric.buildActivity(FindGoodPlaceActivity.class).setup().get();
        View root = list.findViewById(R.id.lay_container);
        RecyclerView places = (RecyclerView) root.findViewById(R.id.recycler_view);
        // The list is scrolled to its last item before each look, because the newly added spot
        // sits at the end and may not be bound yet.
        waitFor(() -> { // the newest place is listed last
            places.scrollToPosition(places.getAdapter().getItemCount() - 1);
            return find(root, name()) != null;
        });
        waitFor(this::videoFrameShown);
        click(row(find(root, name())));
        // The intent caught by waitForStarted is launched for real, so the detail screen runs its
        // own loading.
        FindGoodPlaceDetailAct detail = TestSupport.launch(FindGoodPlaceDetailAct.class, waitForStarted(FindGoodPlaceDetailAct.class));
        TextView likes = (TextView) detail.findViewById(R.id.tv_attention_number);
        // Waiting for the video intro and a like count of "0" ensures both the video list and the
        // counters have arrived before clicking.
        waitFor(() -> find(detail.findViewById(R.id.recycler_view), "Mist on " + name()) != null && "0".equals(likes.getText().toString()));
        assertEquals(name(), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        click(likes);
        // A like writes a favorSpots record and raises the shown count from 0 to 1.
        waitFor(() -> has("favorSpots", "userId", me.get("id"), "spotId", spot.get("id")) && "1".equals(likes.getText().toString()));
        click(detail.findViewById(R.id.tv_think_go));
        // "Think go" is stored in a separate favoriteSpots collection, not in favorSpots like the
        // likes.
        waitFor(() -> has("favoriteSpots", "userId", me.get("id"), "spotId", spot.get("id")));
        click(detail.findViewById(R.id.tv_share));
        // The share dialog receives the detail bean as the "data" parcelable, and its name must
        // match the spot.
        assertEquals(name(), ((GoodPlaceDetailBean) waitForStarted(ShareDialogAct.class).getParcelableExtra("data")).getName());
        // The add-video row and the video row start the recorder and the video detail
        // respectively.
        click(row(find(detail.findViewById(R.id.recycler_view), app.getString(R.string.add_place_video))));
        waitForStarted(RecordVideoAct.class);
        click(row(find(detail.findViewById(R.id.recycler_view), "Mist on " + name())).findViewById(R.id.lay_item));
        waitForStarted(SpecialSelectDetailAct.class);
    }

    @Test
    public void commentsOnThePlaceAreSentAndListed() throws Exception {
        Map<String, Object> me = signIn(b.addUser(phone(), "secret", "Bo"));
        FindGoodPlaceDetailAct detail = openDetail();
        click(detail.findViewById(R.id.tv_comment_number));
        CommentActivity comments = TestSupport.launch(CommentActivity.class, waitForStarted(CommentActivity.class));
        View bar = comments.findViewById(R.id.comment_bar);
        ((EditText) bar.findViewById(R.id.et_input)).setText("Worth the walk");
        click(bar.findViewById(R.id.btn_complete));
        waitFor(() -> has("comments", "userId", me.get("id"), "spotId", spot.get("id"), "text", "Worth the walk"));
        waitFor(() -> find(comments.findViewById(R.id.recycler_view), "Worth the walk") != null);
        assertEquals("1", ((TextView) comments.findViewById(R.id.tv_comment_count)).getText().toString());

        // an empty comment is refused by the server: nothing more is stored or listed
        click(bar.findViewById(R.id.btn_complete));
        waitForToast("The comment is empty");
        // Still exactly one stored comment, confirming the rejected send added no record.
        assertEquals(1, count("comments", "spotId", spot.get("id")));
        assertEquals("1", ((TextView) comments.findViewById(R.id.tv_comment_count)).getText().toString());
    }

    @Test
    public void honourRollListsHoldersAndEachHonoursOwn() throws Exception {
        // Honour ids are the honour name plus the spot id, so they do not clash with honours
        // seeded for other spots.
        Map<String, Object> guide = honor("Guide"), pioneer = honor("Pioneer");
        Map<String, Object> mia = b.addUser(phone(), "secret", "Mia");
        for (Object[] h : new Object[][]{{owner, guide}, {mia, guide}, {owner, pioneer}}) {
            b.put("honors", map("userId", ((Map<?, ?>) h[0]).get("id"), "spotId", spot.get("id"), "honor", h[1]));
        }
        FindGoodPlaceDetailAct detail = openDetail();
        // liking a place needs a signed-in user
        click(detail.findViewById(R.id.tv_attention_number));
        waitForStarted(LoginAct.class);
        assertEquals(0, count("favorSpots", "spotId", spot.get("id")));
        View list = detail.findViewById(R.id.recycler_view);
        // The detail joins each honour name directly to its holder count followed by 人; Guide has
        // two holders, owner and mia.
        waitFor(() -> find(list, "Guide2人") != null);
        click(list.findViewById(R.id.lin_honor_list_layout));
        HonorRollActivity roll = TestSupport.launch(HonorRollActivity.class, waitForStarted(HonorRollActivity.class));
        // One img_big per honour record: three records, three images.
        waitFor(() -> count(roll.findViewById(R.id.recycler_view), R.id.img_big) == 3);
        // The roll grid separates name and count with a newline, so Pioneer with one holder reads
        // "Pioneer\n1人".
        assertNotNull(find(roll.findViewById(R.id.gridView_big_classify), "Pioneer\n1人"));

        // The text view's parent is clicked, since the grid cell as a whole handles the click.
        click(((View) find(roll.findViewById(R.id.gridView_big_classify), "Guide\n2人").getParent()));
        HonorRollDialogActivity one = TestSupport.launch(HonorRollDialogActivity.class, waitForStarted(HonorRollDialogActivity.class));
        assertEquals("Guide", ((TextView) one.findViewById(R.id.text_title)).getText().toString());
        View users = one.findViewById(R.id.recycler_view);
        waitFor(() -> count(users, R.id.img_big) == 2);
        click(users.findViewById(R.id.img_big));
        // The first image belongs to either Guide holder, so the opened user home must carry one
        // of the two ids.
        assertTrue(Arrays.asList(owner.get("id"), mia.get("id")).contains(waitForStarted(UserHomeAct.class).getStringExtra("id")));
    }

    @Test
    public void videoAddressShowsThePlacesVideosOnAMapToNavigate() throws Exception {
        FindGoodPlaceDetailAct detail = openDetail();
        View list = detail.findViewById(R.id.recycler_view);
        waitFor(() -> find(list, "Mist on " + name()) != null);
        click(row(find(list, "Mist on " + name())).findViewById(R.id.tv_address));
        POIVideoAct poi = TestSupport.launch(POIVideoAct.class, waitForStarted(POIVideoAct.class));
        assertEquals(name(), ((TextView) poi.findViewById(R.id.tv_name)).getText().toString());
        waitFor(() -> find(poi.findViewById(R.id.lay_container), name() + " at dawn") != null);

        ViewGroup map = (ViewGroup) poi.findViewById(R.id.map_view);
        click(poi.findViewById(R.id.btn_arrow));
        // Idling the main looper for a second lets delayed work from the arrow click, such as
        // showing the marker, finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(poi.findViewById(R.id.btn_arrow).isSelected());
        assertNotNull(find(map, name()));
        click(map.findViewById(R.id.btn_navigate));
        Intent nav = shadowOf(app).getNextStartedActivity();
        assertEquals("geo", nav.getData().getScheme());
        // The navigation intent is a geo URI that starts with the POI's coordinates, 30.25 and
        // 120.15 from setUp.
        assertTrue(nav.getData().toString().startsWith("geo:30.25,120.15"));

        click(poi.findViewById(R.id.btn_arrow));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(poi.findViewById(R.id.btn_arrow).isSelected());
        // The second arrow click deselects it and removes the name from the map again.
        assertNull(find(map, name()));
    }

    @Test
    public void destinationIsChosenFromAPinyinIndexedListOrBySearch() throws Exception {
        // The tag is phone() from index 7 on, appended to every name so that the searches and
        // lookups match only this test's records.
        String tag = phone().substring(7);
        Map<String, String> names = new LinkedHashMap<>();
        for (String n : new String[]{"上海", "北京", "重庆", "杭州", "东京", "巴厘岛"}) names.put(n, n + tag);
        Map<String, Object> sh = b.put("dests", map("name", names.get("上海"), "sketch", "By the sea", "lat", 31.23, "lng", 121.47));
        b.put("dests", map("name", names.get("北京"), "hot", true, "lat", 39.9, "lng", 116.4));
        b.put("dests", map("name", names.get("重庆")));
        Map<String, Object> hz = b.put("dests", map("name", names.get("杭州")));
        Map<String, Object> tokyo = b.put("dests", map("name", names.get("东京"), "abroad", true));
        b.put("dests", map("name", names.get("巴厘岛"), "abroad", true));
        b.put("spots", map("name", "Bund " + tag, "destId", sh.get("id")));
        b.put("spots", map("name", "West Lake " + tag, "destId", hz.get("id")));
        b.put("spots", map("name", "Tokyo Tower " + tag, "destId", tokyo.get("id")));
        Location here = new Location();
        here.setLat(31.2);
        here.setLng(121.5);
        // A kept location near 31.2, 121.5 lets the destination page pick Shanghai, whose spot
        // "Bund" it then shows.
        LocationPreference.saveLocation(app, here);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DestinationFrag dest = new DestinationFrag();
        main.addFragment(R.id.lay_main_container, dest, "dest");
        waitFor(() -> dest.getView() != null && find(dest.getView(), "Bund " + tag) != null);
        click(find(dest.getView(), names.get("上海")));
        SelectPlaceActivity select = TestSupport.launch(SelectPlaceActivity.class, waitForStarted(SelectPlaceActivity.class));
        ListView cities = (ListView) select.findViewById(R.id.country_lvcountry);
        // Four domestic cities plus one header row give an adapter count of 5; the header is why
        // shown skips one item.
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 5);
        // Pinyin order puts Beijing (B), Chongqing (C), Hangzhou (H) and Shanghai (S) first to
        // last.
        assertEquals(Arrays.asList(names.get("北京"), names.get("重庆"), names.get("杭州"), names.get("上海")), shown(cities, 1));
        // the index bar: '#' (hot cities) then B C H S; touching the third letter shows "C"
        View bar = select.findViewById(R.id.sidrbar);
        // The bar has five equal slots (#, B, C, H, S). y at 2.5/5 of the height falls in the
        // third slot: for a height of 500, y is 250, inside 200–300, so C is shown.
        float y = bar.getHeight() * 2.5f / 5;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, y, 0));
        assertEquals("C", ((TextView) select.findViewById(R.id.dialog)).getText().toString());
        // The abroad names arrive in a separate response, so the test waits for both before
        // switching lists.
        waitFor(() -> select.foreignBottomNames.size() == 2); // the bottom names come in their own answer
        click(select.findViewById(R.id.rel_destination_foreign_bottom));
        // The abroad list has no header row, so shown starts at 0; Bali sorts before Tokyo by
        // pinyin, B before D.
        assertEquals(Arrays.asList(names.get("巴厘岛"), names.get("东京")), shown(cities, 0));
        click(select.findViewById(R.id.rel_destination_foreign_top));
        clickItem(find(cities, names.get("杭州")));
        // Picking a city finishes the picker, and the page then shows that city's spot, West Lake.
        assertTrue(select.isFinishing());
        waitFor(() -> find(dest.getView(), "West Lake " + tag) != null);

        click(find(dest.getView(), names.get("杭州")));
        SelectPlaceActivity again = TestSupport.launch(SelectPlaceActivity.class, waitForStarted(SelectPlaceActivity.class));
        click(again.findViewById(R.id.et_search));
        SearchDestAct search = TestSupport.launch(SearchDestAct.class, waitForStarted(SearchDestAct.class));
        ((EditText) search.findViewById(R.id.et_search)).setText("京" + tag);
        ListView found = (ListView) search.findViewById(R.id.search_dest_listview);
        // "京" + tag is a suffix of both Beijing's and Tokyo's names, so exactly two results are
        // found.
        waitFor(() -> found.getAdapter().getCount() == 2 && find(found, names.get("东京")) != null);
        clickItem(find(found, names.get("东京")));
        // Choosing a search result finishes both the search screen and the picker beneath it.
        assertTrue(search.isFinishing() && again.isFinishing());
        waitFor(() -> find(dest.getView(), "Tokyo Tower " + tag) != null);

        // a search without a match shows the hint
        SearchDestAct none = TestSupport.launch(SearchDestAct.class, new Intent(app, SearchDestAct.class));
        ((EditText) none.findViewById(R.id.et_search)).setText("火星" + tag);
        // This text ends no seeded name, so the list stays empty and the no-content hint becomes
        // visible.
        waitFor(() -> none.findViewById(R.id.tv_noContent_hint).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) none.findViewById(R.id.search_dest_listview)).getAdapter().getCount());
    }

    @Test
    public void mustGoListsLeadThroughTheirPlacesToTheDetail() {
        // spotIds holds only the setUp spot, so the subpage should list just that place.
        Map<String, Object> must = b.put("mustVisits", map("name", "Lakes to see " + phone(), "sketch", "Water", "spotIds", Arrays.asList(spot.get("id"))));
        MustGoActivity mustGo = Robolectric.buildActivity(MustGoActivity.class).setup().get();
        View root = mustGo.findViewById(R.id.lay_container);
        waitFor(() -> find(root, (String) must.get("name")) != null);
        click(row(find(root, (String) must.get("name"))).findViewById(R.id.iv_photo));
        MustGoSubpageActivity sub = TestSupport.launch(MustGoSubpageActivity.class, waitForStarted(MustGoSubpageActivity.class));
        assertEquals(must.get("name"), ((TextView) sub.findViewById(R.id.tv_title)).getText().toString());
        View places = sub.findViewById(R.id.lay_container);
        waitFor(() -> find(places, name()) != null);
        // This spot has no picture either, so the subpage must also draw its video frame.
        waitFor(this::videoFrameShown);
        click(row(find(places, name())).findViewById(R.id.iv_photo));
        GoodPlaceBean opened = waitForStarted(FindGoodPlaceDetailAct.class).getParcelableExtra("data");
        // The backend id is a string and the bean id a number, so they are compared as strings.
        assertEquals(spot.get("id"), String.valueOf(opened.getId()));
    }

    @Test
    public void whereToGoListsFollowedUsersVideosToLike() throws Exception {
        Map<String, Object> me = signIn(b.addUser(phone(), "secret", "Cy"));
        b.put("follows", map("userId", me.get("id"), "targetId", owner.get("id")));
        WhereToGoActivity where = Robolectric.buildActivity(WhereToGoActivity.class).setup().get();
        View list = where.findViewById(R.id.video_list);
        waitFor(() -> find(list, "Mist on " + name()) != null);
        TextView like = (TextView) row(find(list, "Mist on " + name())).findViewById(R.id.tv_attention_number);
        click(like);
        waitFor(() -> has("favors", "userId", me.get("id"), "travelVideoId", video.get("id")));
        // The row is looked up again each time, since the list may rebind after the like and the
        // first row view may be stale.
        waitFor(() -> find(list, "Mist on " + name()) != null
                && "1".equals(((TextView) row(find(list, "Mist on " + name())).findViewById(R.id.tv_attention_number)).getText().toString()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WhereToGoFrag frag = new WhereToGoFrag();
        main.addFragment(R.id.lay_main_container, frag, "where");
        waitFor(() -> frag.getView() != null && find(frag.getView(), name() + " at dawn") != null);
    }

    @Test
    public void locationScreensShowTheirPlaceOnTheMap() {
        Location at = new Location();
        at.setLat(30.25);
        at.setLng(120.15);
        Intent i = new Intent(app, ViewLocationAct.class).putExtra("location", at).putExtra("address", "1 Shore Rd");
        ViewLocationAct view = TestSupport.launch(ViewLocationAct.class, i);
        View map = view.findViewById(R.id.map_view);
        assertNotNull(find(map, "1 Shore Rd"));
        click(map.findViewById(R.id.btn_navigate));
        // Same geo URI check as on the POI screen, for the coordinates passed in the extras.
        assertTrue(shadowOf(app).getNextStartedActivity().getData().toString().startsWith("geo:30.25,120.15"));

        PoiHost host = Robolectric.buildActivity(PoiHost.class).setup().get();
        // The only bound item is the Lakeside Inn, so it appears once the fragment has loaded.
        waitFor(() -> find(host.frag.getView(), "Lakeside Inn") != null);
        click(row(find(host.frag.getView(), "Lakeside Inn")));
        assertEquals("Lakeside Inn", host.picked.getPoiName());
        // The search row is found by the app's search string and must reach onSearchClick.
        click(row(find(host.frag.getView(), app.getString(R.string.search))));
        assertTrue(host.searched);
    }

    @Test
    public void mainActivitySendsTheLocatedRegionForItsParties() {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        fix.setProvince("Zhejiang");
        fix.setCity("Hangzhou");
        AMapLocationClient.setLocation(fix);
        // Location permission is granted so MainActivity is allowed to use the fix set above.
        shadowOf(app).grantPermissions(APPConstant.LOCATION_PERMISSIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "Hangzhou".equals(LocationPreference.getCity(app)));

        b.addParty(map("title", "Lantern walk", "pop", true, "province", "Zhejiang", "city", "Hangzhou", "type", 0));
        List<String> sent = new ArrayList<>();
        ((MyApplication) app).getRequestQueue().addRequestFinishedListener((Request<Object> r) -> sent.add(r.getUrl()));
        // Counting shown dialogs before the second launch means only a new dialog satisfies the
        // wait.
        long before = partyDialogs();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The party request must begin with PARTY_URL and carry _province=Zhejiang and
        // _city=Hangzhou from the stored fix.
        waitFor(() -> partyDialogs() > before && sent.stream().anyMatch(u -> u.startsWith(APPConstant.PARTY_URL) && u.contains("_province=Zhejiang") && u.contains("_city=Hangzhou")));
    }

    /** The party guidance dialogs showing. */
    private static long partyDialogs() {
        // Counts dialogs that are still showing and contain the guidance image, which tells them
        // apart from other dialogs.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.img_guidance) != null).count();
    }

    /** A screen hosting the POI list, as a location picker would. */
    public static class PoiHost extends BaseActivity implements VideoLocationFrag.IParent, VideoLocationFrag.Listener {
        /**
         * The fragment is bound to data and listener in onCreate before it is added, so it has its
         * item when its view first appears.
         */
        final VideoLocationFrag frag = new VideoLocationFrag();
        /**
         * Set by the click callbacks so the test can read which callback fired.
         */
        PoiAddress picked;
        boolean searched;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout box = new FrameLayout(this);
            box.setId(R.id.lay_container);
            setContentView(box);
            PoiAddress inn = new PoiAddress();
            inn.setPoiName("Lakeside Inn");
            inn.setAddress("2 Shore Rd");
            frag.bindData(new ArrayList<>(Arrays.asList(inn)));
            frag.bindListener(this);
            addFragment(R.id.lay_container, frag, "poi");
        }

        @Override
        public void loadData(boolean isRefresh) {
            // loadData is the IParent callback; it answers at once by calling onDataLoaded(true,
            // false), with no network request, so the list relies only on the bound item.
            frag.onDataLoaded(true, false);
        }

        @Override
        public void onItemClick(PoiAddress poi) {
            picked = poi;
        }

        @Override
        public void onSearchClick() {
            searched = true;
        }
    }

    // ------------------------------------------------------------------ helpers

    private String name() {
        return (String) spot.get("name");
    }

    /** The detail of the setUp spot, opened as a push of type 7 or a place list does. */
    private FindGoodPlaceDetailAct openDetail() {
        GoodPlaceBean bean = new GoodPlaceBean();
        // The backend id is a string, so it must be numeric for parseInt to succeed.
        bean.setId(Integer.parseInt((String) spot.get("id")));
        bean.setName(name());
        FindGoodPlaceDetailAct detail = TestSupport.launch(FindGoodPlaceDetailAct.class, new Intent(app, FindGoodPlaceDetailAct.class).putExtra("data", bean));
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_comment_number)).getText().length() > 0
                && find(detail.findViewById(R.id.recycler_view), "Mist on " + name()) != null);
        return detail;
    }

    private Map<String, Object> honor(String name) {
        // The image URLs point at the backend's static path; the tests do not check the pictures.
        return map("id", name + spot.get("id"), "name", name, "imageHref", b.baseUrl() + "static/h.png", "tabImageHref", b.baseUrl() + "static/t.png");
    }

    /** The names a city list shows, after its header rows. */
    private static List<String> shown(ListView list, int headers) {
        List<String> out = new ArrayList<>();
        // Items below headers are cast to CitySortModel, so this works only for the city list
        // adapters.
        for (int i = headers; i < list.getAdapter().getCount(); i++) out.add(((CitySortModel) list.getAdapter().getItem(i)).getName());
        return out;
    }

    @Test
    public void destinationSearchOpensWhenNoDestinationIsFound() {
        List<String> sent = new ArrayList<>();
        ((MyApplication) app).getRequestQueue().addRequestFinishedListener((Request<Object> r) -> sent.add(r.getUrl()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DestinationFrag dest = new DestinationFrag();
        main.addFragment(R.id.lay_main_container, dest, "dest");
        // no location is kept, so no local destination is found: the header keeps only its search bar
        waitFor(() -> dest.getView() != null && sent.stream().anyMatch(u -> u.startsWith(APPConstant.localDestsUrl)));
        // idle lets the response be processed, so the header state is final when checked.
        idle();
        assertEquals(View.GONE, dest.getView().findViewById(R.id.header_view_layout).getVisibility());
        click(dest.getView().findViewById(R.id.lin_search_layout));
        waitForStarted(SearchDestAct.class);
    }
}

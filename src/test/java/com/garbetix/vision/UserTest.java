/*
 * Robolectric tests that drive the app's user screens against the backend from backend(). Each
 * test seeds records with b.put, signIn and the video helper, opens or launches a screen, and taps
 * views through the TestSupport helpers click, option and confirm. It then uses waitFor until both
 * the shown views and the records read back from b reach the expected state. Records are maps
 * keyed by field name. The "id" on each returned map links follows, favorites, boards,
 * recommendations and honors to users and videos. The @Before method resets app state and clears
 * the saved user before every test, so each test that needs a user signs in on its own.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garbetix.vision.backend.Backend;
import com.garbetix.vision.easeim.ChatActivity;
import com.garbetix.vision.frag.AppInputDialog;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.widget.CityPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab, users' pages, profile, follows and fans, recommended users, collections, folders and honours. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    /**
     * Used for resource strings, for building intents and, through its shadow, for granting
     * permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Backend shared by all tests; tests seed data through it and read back what the app stored,
     * by collection name such as travelVideos or Backend.USERS.
     */
    private final Backend b = backend();

    /**
     * Runs before every test, so no signed-in user or leftover state carries over from an earlier
     * test.
     */
    @Before
    public void signedOut() {
        resetAppState();
        UserPreference.clear(app);
    }

    @Test
    public void meTabSignedOutAsksToLogIn() {
        // With nobody signed in, the header's name shows the click_to_login text and the no-login
        // block is visible.
        View header = header(meTab(Robolectric.buildActivity(MainActivity.class).setup()));
        waitFor(() -> app.getString(R.string.click_to_login).equals(text(header, R.id.tv_name)));
        assertEquals(View.VISIBLE, header.findViewById(R.id.lin_no_login).getVisibility());
        // While signed out, both the login button and the follow count lead to LoginAct.
        click(header.findViewById(R.id.btn_login_now));
        waitForStarted(LoginAct.class);
        click(header.findViewById(R.id.lay_follow));
        waitForStarted(LoginAct.class);
    }

    @Test
    public void meTabShowsTheUserAndTheirVideosWithShareDeleteAndEntries() throws Exception {
        // signIn returns Ann's stored record; its id is what the follow, fans and collect entries
        // must pass on.
        Map<String, Object> me = signIn(user("Ann", phone()));
        Map<String, Object> lake = video(me, "Lake walk", "Hangzhou"), hill = video(me, "Hill climb", "Hangzhou");
        View root = meTab(Robolectric.buildActivity(MainActivity.class).setup()), header = header(root);
        // The count reads 2 only once both seeded videos are loaded.
        waitFor(() -> find(root, "Hill climb") != null && "2".equals(text(header, R.id.tv_journey_count)));
        assertEquals("Ann", text(header, R.id.tv_name));
        assertNotNull(find(root, "Hangzhou"));

        // The card is the title's parent view; tapping it starts the detail screen with the Video
        // as its data extra.
        click((View) find(root, "Lake walk").getParent());
        assertEquals(lake.get("id"), ((com.garbetix.vision.model.Video) waitForStarted(SpecialSelectDetailAct.class)
                .getParcelableExtra("data")).getId());
        MainActivity main = (MainActivity) root.getContext();
        // Card menu option 0 is share, which starts ShareDialogAct.
        menu(root, "Lake walk");
        option(main, 0);
        waitForStarted(ShareDialogAct.class);
        // Option 1 is delete and needs a confirm; only that video leaves the backend, so the count
        // goes from 2 to 1.
        menu(root, "Lake walk");
        option(main, 1);
        confirm(main);
        waitFor(() -> b.get("travelVideos", (String) lake.get("id")) == null && find(root, "Lake walk") == null);
        assertNotNull(b.get("travelVideos", (String) hill.get("id")));
        assertEquals("1", text(header, R.id.tv_journey_count));

        // the entries; those of the user's own lists carry the user's id
        Object[][] entries = {{R.id.lin_mine_drafts, VideoDraftAct.class}, {R.id.lin_mine_message, MessageActivity.class},
                {R.id.imgbtn_mine_setting, SettingAct.class}, {R.id.iv_head, EditUserInfoAct.class},
                {R.id.lin_mine_collect, UserCollectAct.class, me.get("id")}, {R.id.lay_follow, UserFollowAct.class, me.get("id")},
                {R.id.lay_fans, UserFansAct.class, me.get("id")}};
        // Each entry is {view id, expected activity, optional id extra}. Only entries with a third
        // element check the started intent's id extra.
        for (Object[] e : entries) {
            click(header.findViewById((Integer) e[0]));
            // The cast is unchecked because the entries array holds plain Objects.
            @SuppressWarnings("unchecked") Intent started = waitForStarted((Class<? extends Activity>) e[1]);
            if (e.length > 2) assertEquals(e[2], started.getStringExtra("id"));
        }
    }

    /**
     * The TestSupport shadow is installed only for the two tests that upload an edited profile.
     */
    @Test
    @Config(shadows = TestSupport.HostNamesAreNotNumeric.class)
    public void editProfileUploadsThePhotoAndTheMeTabShowsTheChange() throws Exception {
        Map<String, Object> me = signIn(user("Ann", phone()));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View header = header(meTab(main));
        waitFor(() -> "Ann".equals(text(header, R.id.tv_name)));
        click(header.findViewById(R.id.tv_name));
        // launch builds the editor from the intent the tap started, so it gets the same extras as
        // in the app.
        EditUserInfoAct edit = launch(EditUserInfoAct.class, waitForStarted(EditUserInfoAct.class));
        assertEquals("Ann", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());

        // Camera and storage permissions are granted before the head tap that needs them.
        shadowOf(app).grantPermissions(APPConstant.cameraStoragePermissions);
        click(edit.findViewById(R.id.lay_head));
        option(edit, 0); // from the gallery
        ShadowActivity shadow = shadowOf(edit);
        // The gallery pick is started for a result; answering it with a media Uri makes the editor
        // start a crop for a result next.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        byte[] photo = "a cropped jpeg".getBytes(StandardCharsets.UTF_8);
        // The crop is expected to write to the file named by its EXTRA_OUTPUT Uri, so the test
        // writes those bytes itself. The final check compares the uploaded object with the same
        // bytes.
        Files.write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
        // RESULT_OK with null data is enough, since the editor reads the photo from the output
        // file.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);

        ((EditText) edit.findViewById(R.id.et_name)).setText("Ann Lee");
        ((EditText) edit.findViewById(R.id.et_user_intro)).setText("Loves lakes");
        click(edit.findViewById(R.id.btn_female));
        click(edit.findViewById(R.id.lay_city));
        CityPickerDialog picker = dialog(edit, CityPickerDialog.class);
        WheelView provinces = (WheelView) picker.getDialog().findViewById(R.id.wheel_province);
        // The province wheel is only filled once the progress bar is gone.
        waitFor(() -> picker.getDialog().findViewById(R.id.progressbar).getVisibility() == View.GONE);
        while (find(provinces, "浙江") == null) provinces.scroll(4);
        click(find(provinces, "浙江"));
        click(find(picker.getDialog().findViewById(R.id.wheel_city), "杭州"));
        click(picker.getDialog().findViewById(R.id.btn_positive));
        // The city field shows province and city joined by a hyphen.
        assertEquals("浙江-杭州", text(edit, R.id.tv_city));
        click(edit.findViewById(R.id.btn_complete));
        // A longer limit of 20000 covers the photo upload and the save before the editor finishes.
        waitFor(edit::isFinishing, 20000);
        Map<String, Object> stored = b.get(Backend.USERS, (String) me.get("id"));
        assertEquals("Ann Lee", stored.get("name"));
        assertEquals("Loves lakes", stored.get("introduction"));
        assertEquals("浙江", stored.get("province"));
        assertEquals("杭州", stored.get("city"));
        // imageHref names the stored object, whose bytes must equal what the crop wrote.
        assertArrayEquals(photo, b.object((String) stored.get("imageHref")));

        // After a pause and resume, the me tab header must show the new name and introduction.
        main.pause().resume();
        waitFor(() -> "Ann Lee".equals(text(header, R.id.tv_name)) && "Loves lakes".equals(text(header, R.id.tv_user_intro)));
        click(header.findViewById(R.id.tv_name)); // the me tab's user, reopened
        // The reopened editor shows the saved province and city, so both were stored and read
        // back.
        assertEquals("浙江-杭州", text(launch(EditUserInfoAct.class, waitForStarted(EditUserInfoAct.class)), R.id.tv_city));
    }

    @Test
    public void editProfileRefusesAnEmptyOrBlankName() throws Exception {
        Map<String, Object> me = signIn(user("Ann", phone()));
        EditUserInfoAct edit = Robolectric.buildActivity(EditUserInfoAct.class).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.et_name);
        // An empty name gives the pls_input_name toast.
        name.setText("");
        click(edit.findViewById(R.id.btn_complete));
        assertEquals(app.getString(R.string.pls_input_name), ShadowToast.getTextOfLatestToast());
        // A name of spaces only passes the empty check but gives its own toast.
        name.setText("   ");
        click(edit.findViewById(R.id.btn_complete));
        assertEquals("不能输入空格", ShadowToast.getTextOfLatestToast());
        // After idle the editor is still open and the stored name is unchanged, so neither attempt
        // saved anything.
        idle();
        assertFalse(edit.isFinishing());
        assertEquals("Ann", b.get(Backend.USERS, (String) me.get("id")).get("name"));
    }

    @Test
    public void anotherUsersPageFollowsUnfollowsAndOpensChatListsAndVideos() throws Exception {
        // Only Ann signs in; Bob is a stored user whose page is opened by its id extra.
        Map<String, Object> me = signIn(user("Ann", phone())), bob = user("Bob", phone());
        Map<String, Object> walk = video(bob, "Bob's walk", "Suzhou");
        UserHomeAct home = launch(UserHomeAct.class, new Intent(app, UserHomeAct.class).putExtra("id", (String) bob.get("id")));
        View root = home.findViewById(R.id.recycler_view), header = header(root);
        waitFor(() -> "Bob".equals(text(header, R.id.tv_name)) && find(root, "Bob's walk") != null);
        // On another user's page that is not yet followed, the follow button is visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_follow).getVisibility());

        click(home.findViewById(R.id.btn_follow));
        // Following writes a follows record from Ann to Bob and raises Bob's fans count from 0 to
        // 1. Tapping btn_followed deletes that record and brings the count back to 0.
        waitFor(() -> has("follows", "userId", me.get("id"), "targetId", bob.get("id")) && "1".equals(text(header, R.id.tv_fans_count)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_followed).getVisibility());
        click(home.findViewById(R.id.btn_followed));
        waitFor(() -> !has("follows", "userId", me.get("id"), "targetId", bob.get("id")) && "0".equals(text(header, R.id.tv_fans_count)));

        click(home.findViewById(R.id.btn_chat));
        // The chat target id is Bob's id prefixed with vision.
        assertEquals("vision" + bob.get("id"), waitForStarted(ChatActivity.class).getStringExtra("userId"));
        click(header.findViewById(R.id.lay_fans));
        // On another user's page, the fans and follow counts open lists for that user's id, not
        // the signed-in user's.
        assertEquals(bob.get("id"), waitForStarted(UserFansAct.class).getStringExtra("id"));
        click(header.findViewById(R.id.lay_follow));
        assertEquals(bob.get("id"), waitForStarted(UserFollowAct.class).getStringExtra("id"));
        click((View) find(root, "Bob's walk").getParent());
        assertEquals(walk.get("id"), ((com.garbetix.vision.model.Video) waitForStarted(SpecialSelectDetailAct.class)
                .getParcelableExtra("data")).getId());

        // one's own page has no follow and chat bar
        UserHomeAct own = launch(UserHomeAct.class, new Intent(app, UserHomeAct.class).putExtra("id", (String) me.get("id")));
        // On one's own page the follow and chat bar is GONE.
        waitFor(() -> "Ann".equals(text(header(own.findViewById(R.id.recycler_view)), R.id.tv_name)));
        assertEquals(View.GONE, own.findViewById(R.id.lin_bottom_follow_and_chat).getVisibility());
    }

    @Test
    public void followsAndFansListsUnfollowFollowAndOpenPages() throws Exception {
        Map<String, Object> me = signIn(user("Ann", phone())), bob = user("Bob", phone()), carol = user("Carol", phone());
        // Ann follows Bob and Carol follows Ann, so Bob appears in Ann's follows and Carol in
        // Ann's fans.
        b.put("follows", map("userId", me.get("id"), "targetId", bob.get("id")));
        b.put("follows", map("userId", carol.get("id"), "targetId", me.get("id")));

        UserFollowAct follows = launch(UserFollowAct.class, new Intent(app, UserFollowAct.class).putExtra("id", (String) me.get("id")));
        View list = follows.findViewById(R.id.recycler_view);
        waitFor(() -> find(list, "Bob") != null);
        View bobRow = row(find(list, "Bob"));
        // Unfollowing from the row deletes the record. The row found again for the name then shows
        // the follow button.
        click(bobRow.findViewById(R.id.btn_followed));
        waitFor(() -> !has("follows", "userId", me.get("id"), "targetId", bob.get("id")) && row(find(list, "Bob")).findViewById(R.id.btn_follow).isShown());

        UserFansAct fans = launch(UserFansAct.class, new Intent(app, UserFansAct.class).putExtra("id", (String) me.get("id")));
        View fansList = fans.findViewById(R.id.recycler_view);
        waitFor(() -> find(fansList, "Carol") != null);
        // Following a fan back creates a record from Ann to Carol and switches that row to the
        // followed button.
        click(row(find(fansList, "Carol")).findViewById(R.id.btn_follow));
        waitFor(() -> has("follows", "userId", me.get("id"), "targetId", carol.get("id")) && row(find(fansList, "Carol")).findViewById(R.id.btn_followed).isShown());
        // The head in a row opens that user's page with the user's id.
        click(row(find(fansList, "Carol")).findViewById(R.id.iv_head));
        assertEquals(carol.get("id"), waitForStarted(UserHomeAct.class).getStringExtra("id"));

        // another user's empty list
        UserFansAct none = launch(UserFansAct.class, new Intent(app, UserFansAct.class).putExtra("id", (String) bob.get("id")));
        // Bob has no fans, so the empty list shows tv_no_data with the no_user_fans string.
        waitFor(() -> none.findViewById(R.id.tv_no_data).isShown());
        assertEquals(app.getString(R.string.no_user_fans), text(none.getWindow().getDecorView(), R.id.tv_no_data));
    }

    @Test
    public void recommendedUsersAreFollowedTogether() throws Exception {
        Map<String, Object> me = signIn(user("Ann", phone()));
        // Dora gives the recommendation another user besides Ann.
        user("Dora", phone());
        UserRecommendAct act = Robolectric.buildActivity(UserRecommendAct.class).setup().get();
        // users and loading are read straight from the activity's fields.
        waitFor(() -> !act.users.isEmpty() && !act.loading);
        // The shown users are copied because, after the tap, they are compared with what the
        // activity lists next.
        List<User> shown = new java.util.ArrayList<>(act.users);
        // At most nine users are recommended at once.
        assertTrue(shown.size() <= 9);
        click(act.findViewById(R.id.imgbtn_on_key_attention));
        // The follow-all button follows every shown user when none was unticked.
        waitFor(() -> shown.stream().allMatch(u -> has("follows", "userId", me.get("id"), "targetId", u.getId())));
        // Afterwards the screen either finishes or shows a new batch that holds none of the users
        // just followed.
        waitFor(() -> act.isFinishing() || !act.users.isEmpty() && !act.loading && act.users.stream().noneMatch(shown::contains));
    }

    @Test
    public void recommendedUsersNeedOneChecked() throws Exception {
        Map<String, Object> me = signIn(user("Ann", phone()));
        user("Dora", phone());
        UserRecommendAct act = Robolectric.buildActivity(UserRecommendAct.class).setup().get();
        RecyclerView grid = (RecyclerView) act.findViewById(R.id.recycler_view);
        // Waits until users are loaded and the grid has drawn rows, so holders exist to tap.
        waitFor(() -> !act.users.isEmpty() && grid.getChildCount() > 0);
        for (int p = 0; p < act.users.size(); p++) { // each one is unticked, scrolled into view first
            int i = p;
            // scrollToPosition binds the holder only on a later layout pass, so the condition
            // scrolls and checks again until the holder exists.
            waitFor(() -> { grid.scrollToPosition(i); return grid.findViewHolderForAdapterPosition(i) != null; });
            click(grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.checkbox_select));
        }
        click(act.findViewById(R.id.imgbtn_on_key_attention));
        // With nothing ticked, the button only toasts the refusal text and no follows record for
        // Ann is written.
        assertEquals("您还没有选择要关注的人", ShadowToast.getTextOfLatestToast());
        idle();
        assertFalse(has("follows", "userId", me.get("id")));
    }

    @Test
    public void collectionsListCollectedVideosAndUncollect() throws Exception {
        Map<String, Object> me = signIn(user("Ann", phone())), bob = user("Bob", phone());
        Map<String, Object> lake = video(bob, "Lake walk", "Hangzhou");
        // A favorites record links Ann to Bob's video.
        b.put("favorites", map("userId", me.get("id"), "travelVideoId", lake.get("id")));
        UserCollectAct collect = launch(UserCollectAct.class, new Intent(app, UserCollectAct.class).putExtra("id", (String) me.get("id")));
        ((ViewPager) collect.findViewById(R.id.view_pager)).setCurrentItem(2);
        View root = collect.getWindow().getDecorView();
        // The page selected just above lists the collected video, and its row shows the owner,
        // Bob.
        waitFor(() -> find(root, "Lake walk") != null);
        assertNotNull(find(row(find(root, "Lake walk")), "Bob"));
        // Menu option 1 removes the collection: the favorites record and the row go, and
        // collect_delete_success is toasted.
        click(row(find(root, "Lake walk")).findViewById(R.id.btn_menu));
        option(collect, 1);
        waitFor(() -> !has("favorites", "userId", me.get("id")) && find(root, "Lake walk") == null);
        assertEquals(app.getString(R.string.collect_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void foldersOpenRenameAndDelete() throws Exception {
        Map<String, Object> me = signIn(user("Ann", phone()));
        // b.put returns the stored board with its id. That id ties the video to the folder through
        // boardId.
        Map<String, Object> trips = b.put("boards", map("userId", me.get("id"), "name", "Trips"));
        Map<String, Object> lake = video(me, "Lake walk", "Hangzhou");
        lake.put("boardId", trips.get("id"));
        // The video is put again so the stored copy carries boardId.
        b.put("travelVideos", lake);
        UserFolderAct folders = Robolectric.buildActivity(UserFolderAct.class).setup().get();
        View root = folders.findViewById(R.id.recycler_view);
        waitFor(() -> find(root, "Trips") != null);
        // The folder row shows its video count, 1.
        assertNotNull(find(row(find(root, "Trips")), "1"));

        click(row(find(root, "Trips")).findViewById(R.id.lay_item));
        FolderVideoAct folder = launch(FolderVideoAct.class, waitForStarted(FolderVideoAct.class));
        assertEquals("Trips", text(folder.getWindow().getDecorView(), R.id.tv_title));
        waitFor(() -> find(folder.findViewById(R.id.recycler_view), "Lake walk") != null);
        // On the folder screen, btn_complete opens the rename dialog once idle has run.
        click(folder.findViewById(R.id.btn_complete));
        idle();
        AppInputDialog input = dialog(folder, AppInputDialog.class);
        input.input.setText("my trips"); // a folder name may not hold a space
        click(input.positiveButton);
        // A name with a space is refused with a toast and the dialog stays for another try.
        assertEquals("文件夹名不能包含空格", ShadowToast.getTextOfLatestToast());
        input.input.setText("Lakes");
        click(input.positiveButton);
        // A valid name changes both the screen title and the stored board name.
        waitFor(() -> "Lakes".equals(text(folder.getWindow().getDecorView(), R.id.tv_title)));
        assertEquals("Lakes", b.get("boards", (String) trips.get("id")).get("name"));

        // This row was found in the list screen opened earlier; deleting the folder from it needs
        // a confirm.
        click(row(find(root, "Trips")).findViewById(R.id.btn_menu));
        option(folders, 0);
        confirm(folders);
        waitFor(() -> b.get("boards", (String) trips.get("id")) == null && find(root, "Trips") == null);
        // The board is removed, but its video stays, with boardId cleared.
        assertNull(b.get("travelVideos", (String) lake.get("id")).get("boardId"));
    }

    @Test
    public void sharedVideoListOpensLinksAndTheOwnerSharesAndDeletes() throws Exception {
        Map<String, Object> me = signIn(user("Ann", phone()));
        Map<String, Object> trips = b.put("boards", map("userId", me.get("id"), "name", "Trips"));
        Map<String, Object> lake = video(me, "Lake walk", "Hangzhou");
        lake.put("boardId", trips.get("id"));
        b.put("travelVideos", lake);
        // The folder is passed as a VideoFolder parsed from the board record's JSON, together with
        // the owner's id.
        FolderVideoAct folder = launch(FolderVideoAct.class, new Intent(app, FolderVideoAct.class).putExtra("id", (String) me.get("id"))
                .putExtra("data", JSON.parseObject(JSON.toJSONString(trips), com.garbetix.vision.model.VideoFolder.class)));
        View list = folder.findViewById(R.id.recycler_view);
        waitFor(() -> find(list, "Lake walk") != null);
        View item = row(find(list, "Lake walk"));
        // The item, head and address of one card open the detail screen, the owner's page and the
        // place's video list.
        click(item.findViewById(R.id.lay_item));
        waitForStarted(SpecialSelectDetailAct.class);
        click(item.findViewById(R.id.iv_head));
        assertEquals(me.get("id"), waitForStarted(UserHomeAct.class).getStringExtra("id"));
        click(item.findViewById(R.id.tv_address));
        waitForStarted(POIVideoAct.class);

        // The owner's card menu offers share at 0 and delete at 1, as on the me tab.
        click(item.findViewById(R.id.btn_menu));
        option(folder, 0);
        waitForStarted(ShareDialogAct.class);
        click(item.findViewById(R.id.btn_menu));
        option(folder, 1);
        confirm(folder);
        waitFor(() -> b.get("travelVideos", (String) lake.get("id")) == null && find(list, "Lake walk") == null);
        assertEquals(app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userVideoActShowsTheJourneyWithVideoAndPartyLinks() throws Exception {
        Map<String, Object> me = signIn(user("Ann", phone()));
        // The second video's intro carries the tag text and its subject is set to Spring, then
        // stored again so the app reads the subject.
        Map<String, Object> lake = video(me, "Lake walk", "Hangzhou"), party = video(me, "#Spring#Blossoms", "Hangzhou");
        party.put("subject", "Spring");
        b.put("travelVideos", party);
        UserVideoAct act = Robolectric.buildActivity(UserVideoAct.class).setup().get();
        View list = act.findViewById(R.id.recycler_view);
        waitFor(() -> find(list, "Lake walk") != null && find(list, "#Spring#Blossoms") != null);
        assertNotNull(find(list, "Hangzhou"));
        // lay_item is passed to row so the card, not an inner group, is the one searched for the
        // menu button.
        assertTrue(row(find(list, "Lake walk"), R.id.lay_item).findViewById(R.id.btn_menu).isShown()); // one's own list: share / delete
        click((View) find(list, "Lake walk").getParent());
        assertEquals(lake.get("id"), ((com.garbetix.vision.model.Video) waitForStarted(SpecialSelectDetailAct.class)
                .getParcelableExtra("data")).getId());
        TextView tagged = find(list, "#Spring#Blossoms");
        ((Spanned) tagged.getText()).getSpans(0, tagged.length(), ClickableSpan.class)[0].onClick(tagged);
        assertEquals("Spring", waitForStarted(PartyVideoAct.class).getStringExtra("tag"));
        for (Map<String, Object> v : List.of(lake, party)) { // delete: the row goes at once
            // menu finds each card by the video's intro text, which the helper also stores as its
            // name.
            menu(list, (String) v.get("intro"));
            option(act, 1);
            confirm(act);
            waitFor(() -> b.get("travelVideos", (String) v.get("id")) == null && find(list, (String) v.get("intro")) == null);
        }
    }

    @Test
    public void videoHubListsHonoursOrSaysThereAreNone() throws Exception {
        Map<String, Object> me = signIn(user("Ann", phone())), bob = user("Bob", phone());
        Map<String, Object> spot = b.put("spots", map("name", "West Lake"));
        // The honor joins Ann, a spot and a nested honour map. The shown line holds both the spot
        // name and the honour name.
        b.put("honors", map("userId", me.get("id"), "spotId", spot.get("id"), "honor", map("id", 3, "name", "Lake Master")));
        VideoHubActivity hub = launch(VideoHubActivity.class, new Intent(app, VideoHubActivity.class).putExtra("id", (String) me.get("id")));
        ListView list = (ListView) hub.findViewById(R.id.lv_videoHub);
        waitFor(() -> find(list, "凭借West Lake视频变身Lake Master") != null);
        // Bob has no honors, so the hint text shows instead of a list.
        VideoHubActivity empty = launch(VideoHubActivity.class, new Intent(app, VideoHubActivity.class).putExtra("id", (String) bob.get("id")));
        waitFor(() -> empty.findViewById(R.id.videohub_texthint).isShown());
    }

    // ------------------------------------------------------------------ helpers


    private Map<String, Object> video(Map<String, Object> owner, String intro, String city) {
        // Stores a video owned by owner, with the intro as both name and intro. The video URL is
        // built from the backend base URL and the intro's hashCode, and the place's address and
        // city are both the given city. Returns the stored record with its id.
        return b.put("travelVideos", map("userId", owner.get("id"), "name", intro, "intro", intro,
                "videoHref", b.baseUrl() + "static/" + intro.hashCode() + ".mp4",
                "poi", map("poiName", city + " park", "address", city, "city", city, "lat", 30.2, "lng", 120.1)));
    }

    /** Taps the menu button of the journey card showing this text. */
    private static void menu(View root, String text) {
        click(row(find(root, text), R.id.lay_item).findViewById(R.id.btn_menu));
    }

    @Test
    @Config(shadows = TestSupport.HostNamesAreNotNumeric.class)
    public void editProfileSavesAfterTheCropIsCancelled() throws Exception {
        Map<String, Object> me = signIn(user("Ann", phone()));
        EditUserInfoAct edit = Robolectric.buildActivity(EditUserInfoAct.class).setup().get();
        shadowOf(app).grantPermissions(APPConstant.cameraStoragePermissions);
        click(edit.findViewById(R.id.lay_head));
        option(edit, 0); // from the gallery
        ShadowActivity shadow = shadowOf(edit);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The crop is cancelled and nothing is written to its output file.
        shadow.receiveResult(crop.intent, Activity.RESULT_CANCELED, null);

        ((EditText) edit.findViewById(R.id.et_name)).setText("Ann Lee");
        // Saving must still work without a photo, and the new name is stored.
        click(edit.findViewById(R.id.btn_complete));
        waitFor(edit::isFinishing, 20000);
        assertEquals("Ann Lee", b.get(Backend.USERS, (String) me.get("id")).get("name"));
    }

    @Test
    public void collectionsFeaturedPageShowsAgainAfterPagingAway() {
        Map<String, Object> me = signIn(user("Ann", phone())), bob = user("Bob", phone());
        // The video is featured through a recommendations record holding its id; Ann has no
        // favorite for it.
        b.put("recommendations", map("id", video(bob, "Lake walk", "Hangzhou").get("id")));
        UserCollectAct collect = launch(UserCollectAct.class, new Intent(app, UserCollectAct.class).putExtra("id", (String) me.get("id")));
        ViewPager pager = (ViewPager) collect.findViewById(R.id.view_pager);
        View root = collect.getWindow().getDecorView();
        // The pager's first page shows the featured video.
        waitFor(() -> find(root, "Lake walk") != null);
        pager.setCurrentItem(2, false); // the featured page's view goes
        // idle lets the pager act on the switch before paging back.
        idle();
        pager.setCurrentItem(0, false); // and comes back
        waitFor(() -> find(root, "Lake walk") != null);
    }

    @Test
    public void meTabLoadsMoreJourneysUpToTheFirst() throws Exception {
        Map<String, Object> me = signIn(user("Ann", phone()));
        for (int i = 1; i <= 21; i++) video(me, "Trip " + i, "Town " + i); // one journey per town, one more than a page of 20
        View root = meTab(Robolectric.buildActivity(MainActivity.class).setup());
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
        waitFor(() -> { // the first page, then the load-more footer
            // Scrolls to the last item each pass so the footer gets bound. With 21 videos and a
            // page of 20, Trip 2 can show on the first page while Trip 1 needs another page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return find(list, "Trip 2") != null && list.findViewById(R.id.tv_load_more) != null;
        });
        // Tapping the footer row loads the next page.
        click(row(list.findViewById(R.id.tv_load_more)));
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return find(list, "Trip 1") != null;
        });
    }
}

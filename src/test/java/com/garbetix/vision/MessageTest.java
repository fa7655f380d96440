/*
 * Robolectric tests for messaging: IM chat through EMClient, notification lists read from the
 * local DBManager store, push arrival and taps through MiPushClient and JPushInterface, and the
 * add-friends screen's tabs. Tests seed the backend, the local message store or the IM and push
 * clients directly. They then drive activities with clicks and check started intents, toasts and
 * stored records, polling with waitFor for asynchronous work. signIn goes through the app's
 * sign-in so IM login and push registration happen, and clears started intents so later
 * waitForStarted calls see only what the test causes.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garbetix.vision.backend.Backend;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.easeim.ChatActivity;
import com.garbetix.vision.easeim.EaseIMHelper;
import com.garbetix.vision.model.GoodPlaceBean;
import com.garbetix.vision.model.Message;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.UserPreference;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre and chat, the notification lists, push, adding friends, the older message list. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Application context used for preferences, strings, permissions and shadow lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Backend the tests seed with users and records and then query.
     */
    private final Backend b = backend();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts with no stored user.
        UserPreference.clear(app);
    }

    @Test
    public void messageCentreListsChatsAndSendsAMessageAndOpensItsScreens() {
        Map<String, Object> ann = signIn(), bob = user("Bob");
        // Bob's IM name is built as "im" followed by his id; the chat and conversation checks
        // below rely on that form.
        String annIm = (String) ann.get("easemobUsername"), bobIm = "im" + bob.get("id");
        // Reset first, so the flag turning true below shows MainActivity's message listener set
        // it.
        GuidePreference.saveGuide(app, "isUnreadMessageUpdate", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drops the intents MainActivity started while setting up, so later waits see only what
        // the clicks start.
        shadowOf(app).clearNextStartedActivities();
        EMMessage hi = EMMessage.createTxtSendMessage("Hi Ann", annIm);
        // createTxtSendMessage addresses it to Ann; setFrom makes Bob its sender so it arrives in
        // Ann's conversation with him.
        hi.setFrom(bobIm);
        EMClient.getInstance().chatManager().sendMessage(hi);
        waitFor(() -> GuidePreference.getGuide(app, "isUnreadMessageUpdate", false)); // MainActivity's message listener

        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View root = centre.getWindow().getDecorView();
        waitFor(() -> find(root, "Hi Ann") != null);
        // The conversation row shows Bob's IM name with one unread message.
        assertNotNull(find(root, bobIm + " (1)"));
        clickItem(find(root, "Hi Ann"));
        Intent chatIntent = waitForStarted(ChatActivity.class);
        // The chat screen is opened for Bob's IM name.
        assertEquals(bobIm, chatIntent.getStringExtra("userId"));
        ChatActivity chat = launch(ChatActivity.class, chatIntent);
        View chatRoot = chat.getWindow().getDecorView();
        waitFor(() -> find(chatRoot, "Hi Ann") != null);
        ((EditText) chat.findViewById(R.id.et_message)).setText("Hello Bob");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> find(chatRoot, "Hello Bob") != null);
        // The last message of the conversation with Bob is the one just sent, from Ann to Bob.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(bobIm).getLastMessage();
        assertEquals("Hello Bob", sent.getBody().getMessage());
        assertEquals(annIm, sent.getFrom());
        assertEquals(bobIm, sent.getTo());

        // Each entry pairs a button on the message centre with the screen it must open.
        Object[][] buttons = {{R.id.lay_item1, MessageNoticeActivity.class}, {R.id.lay_item2, MessageReviewActivity.class},
                {R.id.lay_item3, MessageFocusActivity.class}, {R.id.lay_item4, MessageFavourActivity.class},
                {R.id.imgbtn_add_friends, FriendsAddActivity.class}};
        for (Object[] button : buttons) {
            centre.findViewById((Integer) button[0]).performClick();
            waitForStarted(activity(button[1]));
        }
    }

    @Test
    public void chatSendsNoEmptyTextAndNothingToASuspendedAccount() {
        Map<String, Object> ann = signIn();
        // A chat with an IM name that has no conversation yet.
        ChatActivity chat = launch(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("userId", "im-carol"));
        chat.findViewById(R.id.btn_send).performClick();
        idle();
        // Sending with an empty input creates no conversation at all.
        assertNull(EMClient.getInstance().chatManager().getConversation("im-carol"));

        // a suspended contact: the conversation row does not open the chat
        EaseUser dave = new EaseUser("im-dave");
        // easemobType 1 marks the contact as suspended.
        dave.setEasemobType(1);
        EaseIMHelper.getInstance().saveContact(dave);
        EMMessage m = EMMessage.createTxtSendMessage("Hi", (String) ann.get("easemobUsername"));
        m.setFrom("im-dave");
        EMClient.getInstance().chatManager().sendMessage(m);
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View root = centre.getWindow().getDecorView();
        waitFor(() -> find(root, "Hi") != null);
        clickItem(find(root, "Hi"));
        assertEquals("此账号已被封停", ShadowToast.getTextOfLatestToast());
        // The tap shows the toast only and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forcedLogoutWhenTheAccountSignsInElsewhere() {
        Map<String, Object> ann = signIn();
        String id = (String) ann.get("id");
        // Signing in registers the device for push, which stores a device token on the user; it is
        // checked again after the logout.
        waitFor(() -> b.get(Backend.USERS, id).get("deviceToken") != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Disconnecting with USER_LOGIN_ANOTHER_DEVICE reports that the same account signed in on
        // another device.
        EMClient.getInstance().disconnect((String) ann.get("easemobUsername"), EMError.USER_LOGIN_ANOTHER_DEVICE);
        Intent again = waitForStarted(MainActivity.class);
        assertTrue(again.getBooleanExtra("conflict", false));
        // The restart intent with the conflict flag is handed to the running MainActivity, which
        // shows the conflict dialog.
        main.newIntent(again);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.connect_conflict), shadowOf(dialog).getMessage().toString());
        // Confirming finishes the activity, clears the stored user and removes the device token
        // from the backend.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.get().isFinishing());
        assertFalse(UserPreference.hasUser(app));
        waitFor(() -> b.get(Backend.USERS, id).get("deviceToken") == null);
    }

    @Test
    public void notificationListsShowOpenDeleteAndClearTheirMessages() {
        String me = (String) signIn().get("id");
        // Each entry: the list screen, its message type, the screen a tap opens, the extra to
        // check and its expected value.
        Object[][] lists = {
                {MessageNoticeActivity.class, 1, SpecialSelectDetailAct.class, "id", "v1"},
                {MessageReviewActivity.class, 2, SpecialSelectDetailAct.class, "id", "v2"},
                {MessageFocusActivity.class, 4, UserHomeAct.class, "id", "u4"},
                {MessageFavourActivity.class, 3, SpecialSelectDetailAct.class, "id", "v3"}};
        for (Object[] l : lists) {
            int type = (Integer) l[1];
            // Two messages per type, the first dated 1000 and the second 2000, so one can be
            // deleted while the other stays.
            save(me, "m" + type, type, "First " + type, "v" + type, "u" + type, 1000);
            save(me, "n" + type, type, "Second " + type, "v" + type, "u" + type, 2000);
        }
        for (Object[] l : lists) {
            int type = (Integer) l[1];
            // The table holds Objects, so the screen class is cast back for launch.
            @SuppressWarnings("unchecked") Class<? extends Message4Type> screen = (Class<? extends Message4Type>) l[0];
            Message4Type act = launch(screen, new Intent(app, screen));
            View root = act.getWindow().getDecorView();
            waitFor(() -> find(root, "Second " + type) != null);
            View first = row(find(root, "First " + type), R.id.lay_item);
            first.performClick();
            // The tap opens the screen with the id of the user or video the message names, such as
            // "u4" for type 4.
            assertEquals(l[4], waitForStarted(activity(l[2])).getStringExtra((String) l[3]));
            first.performLongClick();
            // Option 0 of the long-press dialog deletes that one message.
            option(act, 0);
            waitFor(() -> find(root, "First " + type) == null);
            assertNotNull(find(root, "Second " + type));
            // The count query names the type as a string, with type 1 asked for as "-1" and the
            // other types by their number.
            assertEquals(1, DBManager.getInstance(app).queryMessageCountByType(me, type == 1 ? "-1" : String.valueOf(type)));
            // The clear button removes the type's remaining messages and shows the no-data view.
            act.findViewById(R.id.tv_clear).performClick();
            idle();
            assertTrue(act.findViewById(R.id.tv_no_data).isShown());
            assertEquals(0, DBManager.getInstance(app).queryMessageCountByType(me, type == 1 ? "-1" : String.valueOf(type)));
        }
    }

    @Test
    public void pushRegistersAndItsMessagesAreSavedListedAndOpenTheirScreens() {
        Map<String, Object> ann = signIn();
        String me = (String) ann.get("id");
        // The stored device token equals the user's id, which the push client also holds as its
        // alias.
        waitFor(() -> me.equals(b.get(Backend.USERS, me).get("deviceToken")));
        assertTrue(MiPushClient.getAllAlias(app).contains(me));
        Catcher catcher = new Catcher();
        // Catcher counts the Message events posted on the default EventBus as each push arrives.
        EventBus.getDefault().register(catcher);
        try {
            // A MiPush notification for a comment; its JSON gives the type, sender, text and
            // video.
            assertTrue(MiPushClient.push(app, mi(me, "Bob commented", "{\"type\":2,\"nickname\":\"Bob\",\"message\":\"Nice lake\",\"travelVideoId\":\"v9\"}")));
            JPushInterface.deliver(app, true, "jp-1", "Carol followed you", "{\"type\":4,\"nickname\":\"Carol\",\"userId\":\"u7\"}");
            // false delivers a custom message rather than a notification; its type 13 is not kept
            // in the store.
            JPushInterface.deliver(app, false, "jp-2", "Ping", "{\"type\":13}");
            // All three pushes post an event, including the custom message that is not stored.
            waitFor(() -> catcher.got.size() == 3);
            assertTrue(GuidePreference.getGuide(app, "isUnreadMessageUpdate", false));
            assertEquals(0, DBManager.getInstance(app).queryMessageCountByType(me, "-1")); // the custom message is not kept
            View reviews = launch(MessageReviewActivity.class, new Intent(app, MessageReviewActivity.class)).getWindow().getDecorView();
            waitFor(() -> find(reviews, "Nice lake") != null);
            View follows = launch(MessageFocusActivity.class, new Intent(app, MessageFocusActivity.class)).getWindow().getDecorView();
            waitFor(() -> find(follows, "Carol") != null);
        } finally {
            // Unregisters in finally because the default EventBus is shared by the whole process
            // and would keep the catcher for later tests otherwise.
            EventBus.getDefault().unregister(catcher);
        }

        // Each entry: the push type, the screen a tap opens, and the extra and value to check; a
        // null extra name skips that check.
        Object[][] clicks = {{0, WebAct.class, "data", "http://x.example/a"}, {1, SpecialSelectDetailAct.class, "id", "v"},
                {2, SpecialSelectDetailAct.class, "id", "v"}, {3, SpecialSelectDetailAct.class, "id", "v"},
                {8, SpecialSelectDetailAct.class, "id", "v"}, {4, UserHomeAct.class, "id", "u"}, {7, FindGoodPlaceDetailAct.class, null, null},
                {9, ThemeActivity.class, "id", "v"}, {10, PartyDetailAct.class, "data", "v"}, {11, MainActivity.class, null, null},
                {12, TopicDetailActivity.class, "id", "v"}};
        for (Object[] c : clicks) {
            // Every tapped notification carries a link, video, user and spot, and each type uses
            // the field its screen needs.
            MiPushClient.clickNotification(app, mi(me, "alert", "{\"type\":" + c[0] + ",\"link\":\"http://x.example/a\",\"travelVideoId\":\"v\",\"userId\":\"u\",\"spotId\":\"12\"}"));
            Intent started = waitForStarted(activity(c[1]));
            if (c[2] != null) assertEquals(c[3], started.getStringExtra((String) c[2]));
            // The spot id "12" in the JSON reaches the place screen as a GoodPlaceBean with id 12.
            if (c[1] == FindGoodPlaceDetailAct.class) assertEquals(12, ((GoodPlaceBean) started.getParcelableExtra("data")).getId());
        }
    }

    @Test
    public void olderMessageListOpensDeletesAndClears() {
        String me = (String) signIn().get("id");
        // Types 4, 0 and 2, dated 1000, 2000 and 3000, so the list holds three differently handled
        // messages.
        save(me, "a", 4, "Follows you", null, "u5", 1000);
        save(me, "b", 0, "Read this", null, null, 2000);
        save(me, "c", 2, "Comment", "v6", "u6", 3000);
        MessageListAct act = Robolectric.buildActivity(MessageListAct.class).setup().get();
        View root = act.getWindow().getDecorView();
        waitFor(() -> find(root, "Comment") != null);
        // A type 4 message opens the home of its userId.
        row(find(root, "Follows you"), R.id.lay_item).performClick();
        assertEquals("u5", waitForStarted(UserHomeAct.class).getStringExtra("id"));
        // A type 0 message has no video or user and opens the web screen for its link.
        row(find(root, "Read this"), R.id.lay_item).performClick();
        waitForStarted(WebAct.class);
        row(find(root, "Comment"), R.id.lay_item).performLongClick();
        // Option 0 deletes the one message, leaving 2 of the 3 in the store.
        option(act, 0);
        waitFor(() -> find(root, "Comment") == null);
        assertEquals(2, DBManager.getInstance(app).queryMessageCount(me));
        row(find(root, "Read this"), R.id.lay_item).performLongClick();
        // Option 1 clears every message, leaving 0 and showing the no-data view.
        option(act, 1);
        waitFor(() -> act.findViewById(R.id.tv_no_data).isShown());
        assertEquals(0, DBManager.getInstance(app).queryMessageCount(me));
    }

    @Test
    public void olderMessagesOpenTheOlderVideoScreensToPlayLikeAndCollect() {
        // Ivy is signed in with TestSupport.signIn directly, without waiting for IM sign-in as the
        // local signIn does.
        String me = (String) TestSupport.signIn(user("Ivy")).get("id"), joe = (String) user("Joe").get("id");
        // The lake video has a name and the hill video only an intro; each screen below is checked
        // by the one it shows.
        String lake = (String) b.put("travelVideos", map("userId", joe, "name", "Lake", "videoHref", b.baseUrl() + "static/lake.mp4")).get("id");
        String hill = (String) b.put("travelVideos", map("userId", joe, "intro", "Green hill", "videoHref", b.baseUrl() + "static/hill.mp4")).get("id");
        save(me, "p", 2, "Liked", lake, joe, 1000); // video type 0: the official video screen
        save(me, "q", 3, "Commented", hill, joe, 2000); // a user's video
        View root = Robolectric.buildActivity(MessageListAct.class).setup().get().getWindow().getDecorView();
        waitFor(() -> find(root, "Liked") != null);

        row(find(root, "Liked"), R.id.lay_item).performClick();
        VideoDetailAct detail = launch(VideoDetailAct.class, waitForStarted(VideoDetailAct.class));
        waitFor(() -> find(detail.getWindow().getDecorView(), "Lake") != null);
        // click is used rather than performClick for these views.
        click(detail, R.id.tv_like);
        waitFor(() -> has("favors", "userId", me, "travelVideoId", lake));
        click(detail, R.id.fullscreen);
        // Without Wi-Fi the player first asks; confirming starts playback, which records a view
        // statistic for the video.
        confirm(launch(VideoPlayAct.class, waitForStarted(VideoPlayAct.class))); // watch without Wi-Fi
        waitFor(() -> has("travelVideoStatistics", "travelVideoId", lake));

        row(find(root, "Commented"), R.id.lay_item).performClick();
        UserVideoDetailAct user = launch(UserVideoDetailAct.class, waitForStarted(UserVideoDetailAct.class));
        waitFor(() -> find(user.getWindow().getDecorView(), "Green hill") != null);
        // btn_collect writes a favorites record and btn_like a favors record, both checked below.
        click(user, R.id.btn_collect);
        click(user, R.id.btn_like);
        waitFor(() -> has("favorites", "userId", me, "travelVideoId", hill) && has("favors", "userId", me, "travelVideoId", hill));
        click(user, R.id.lay_comment); // the comments open below the video
        // The first fragment holds lay_container, where tapping lay_comment puts the comment list
        // and bar.
        View comments = user.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lay_container);
        waitFor(() -> comments.findViewById(R.id.comment_bar) != null);
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recycler_view);
        for (String text : new String[]{"Lovely hill", "Went in May"}) {
            ((EditText) comments.findViewById(R.id.et_input)).setText(text);
            click(comments.findViewById(R.id.btn_complete));
            waitFor(() -> { // listed below the video's details
                // Scrolls to the last item on each poll, since new comments are listed after the
                // video's details.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return has("comments", "userId", me, "text", text) && find(comments, text) != null;
            });
        }
        list.scrollToPosition(0);
        // After scrolling back to the top, the count header shows the two comments just sent.
        waitFor(() -> comments.findViewById(R.id.tv_comment_count) != null && "2".equals(((TextView) comments.findViewById(R.id.tv_comment_count)).getText().toString()));
    }

    @Test
    public void addFriendsRecommendsUsersToFollow() {
        String me = (String) signIn().get("id");
        Map<String, Object> dora = user("Dora");
        // For this screen the recommended field holds the line shown under the user, so its text
        // is what the test waits for.
        dora.put("recommended", "Films lakes");
        b.put(Backend.USERS, dora);
        FriendsAddActivity act = Robolectric.buildActivity(FriendsAddActivity.class).setup().get();
        View root = act.getWindow().getDecorView();
        waitFor(() -> find(root, "Films lakes") != null);
        View row = row(find(root, "Dora"));
        row.findViewById(R.id.btn_follow).performClick();
        // Once the follow is stored, the row shows btn_followed in place of btn_follow.
        waitFor(() -> has("follows", "userId", me, "targetId", dora.get("id")) && row(find(root, "Dora")).findViewById(R.id.btn_followed).isShown());
    }

    @Test
    public void addressBookTabAsksForTheContactsPermissionFirst() {
        signIn();
        // Serves the Contacts provider below for the contacts authority, so the address book tab
        // reads one contact.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        FriendsAddActivity act = Robolectric.buildActivity(FriendsAddActivity.class).setup().get();
        View root = act.getWindow().getDecorView();
        act.findViewById(R.id.rel_friends_address_book).performClick();
        // Opening the tab asks for READ_CONTACTS before reading anything.
        assertEquals(android.Manifest.permission.READ_CONTACTS, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 12 is passed back with a denial, which shows the toast and keeps the update
        // button hidden.
        act.onRequestPermissionsResult(12, new String[]{android.Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("通讯录权限被拒绝，无法访问", ShadowToast.getTextOfLatestToast());
        assertFalse(act.findViewById(R.id.rel_update_address_book).isShown());

        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // With the permission granted, the same result code makes the tab read and list the
        // contact.
        act.onRequestPermissionsResult(12, new String[]{android.Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> find(root, "Eve Lin") != null);
        assertNotNull(find(root, "13700000001"));
        assertTrue(act.findViewById(R.id.rel_update_address_book).isShown());
    }

    @Test
    public void weiboFriendsAfterTheWeiboSignInCanBeFollowed() {
        Map<String, Object> ann = signIn();
        String me = (String) ann.get("id");
        Map<String, Object> bob = user("Bob");
        // Bob's weiboId links his account to the friendship row below.
        bob.put("weiboId", "wb-bob-" + bob.get("id"));
        b.put(Backend.USERS, bob);
        b.put("weiboFriendships", map("uid", "wb-ann-" + me, "idstr", bob.get("weiboId"), "name", "BobOnWeibo", "profile_image_url", "http://x.example/b.png"));
        // A second friendship to someone with no account, so two contacts are stored for the user.
        b.put("weiboFriendships", map("uid", "wb-ann-" + me, "idstr", "wb-zoe", "name", "Zoe", "profile_image_url", "http://x.example/z.png"));
        FriendsAddActivity act = Robolectric.buildActivity(FriendsAddActivity.class).setup().get();
        View root = act.getWindow().getDecorView();
        act.findViewById(R.id.rel_friends_weibo).performClick();
        idle();
        // Before signing in to that platform the tab shows only the no-data view.
        assertTrue(act.findViewById(R.id.ll_nodata).isShown());

        // With that platform's app not installed, the tap changes nothing and the no-data view
        // stays.
        act.findViewById(R.id.iv_btn).performClick(); // Weibo is not installed
        idle();
        assertTrue(act.findViewById(R.id.ll_nodata).isShown());
        install(SHARE_MEDIA.SINA.appPackage);
        // Sets the platform's sign-in answer; it is reset in finally so later tests do not see it.
        UMShareAPI.setAuthData(SHARE_MEDIA.SINA, map("uid", "wb-ann-" + me, "access_token", "wb-token"));
        try {
            act.findViewById(R.id.iv_btn).performClick();
            // A friend who is also a user is listed with the platform's nickname after the label.
            waitFor(() -> find(root, "微博好友：BobOnWeibo") != null);
        } finally {
            UMShareAPI.setAuthData(SHARE_MEDIA.SINA, null);
        }
        // Both friendships are stored as contacts of the signed-in user.
        assertEquals(2, b.list("weiboContacts").stream().filter(c -> me.equals(c.get("userId"))).count());
        row(find(root, "Bob")).findViewById(R.id.btn_follow).performClick();
        waitFor(() -> has("follows", "userId", me, "targetId", bob.get("id")) && row(find(root, "Bob")).findViewById(R.id.btn_followed).isShown());
    }

    @Test
    public void inviteByWeChatAndQqNeedsTheirApps() {
        signIn();
        FriendsAddActivity act = Robolectric.buildActivity(FriendsAddActivity.class).setup().get();
        act.findViewById(R.id.rel_friends_weixin).performClick();
        // With no app installed each invite tap shows only its toast.
        assertEquals("尚未安装微信客户端，暂时无法分享", ShadowToast.getTextOfLatestToast());
        idle();
        act.findViewById(R.id.rel_friends_qq).performClick();
        assertEquals("尚未安装QQ客户端，暂时无法分享", ShadowToast.getTextOfLatestToast());

        install(SHARE_MEDIA.WEIXIN.appPackage);
        install(SHARE_MEDIA.QQ.appPackage);
        for (int id : new int[]{R.id.rel_friends_weixin, R.id.rel_friends_qq}) {
            // A fresh activity for each platform after the installs, so the screen sees the
            // installed apps.
            FriendsAddActivity again = Robolectric.buildActivity(FriendsAddActivity.class).setup().get();
            // Clears earlier toasts so the wait sees the toast from this tap only.
            ShadowToast.reset();
            again.findViewById(id).performClick();
            waitForToast(app.getString(R.string.share_success));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The phone's address book: one contact. */
    public static class Contacts extends EmptyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the columns asked for, and the row gives two values, so a
            // projection of any other length makes addRow throw.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"Eve Lin", "13700000001"});
            return c;
        }
    }

    /**
     * EventBus finds onEvent by name and calls it for each Message posted.
     */
    public static class Catcher {
        /**
         * Filled by onEvent as events are posted and read by waitFor in the test.
         */
        final List<Message> got = new ArrayList<>();

        public void onEvent(Message m) {
            got.add(m);
        }
    }

    /** A user (with an IM account) signed in through the sign-in screens, which sign in to IM and register for push. */
    private Map<String, Object> signIn() {
        // signedIn signs a new user in through the app's screens.
        Map<String, Object> u = signedIn();
        // Waits until IM reports this user as signed in, which the chat and push tests need.
        waitFor(() -> u.get("easemobUsername").equals(EMClient.getInstance().getCurrentUser()));
        // Drops the intents started during sign-in, so waitForStarted sees only later starts.
        shadowOf(app).clearNextStartedActivities();
        return u;
    }

    private Map<String, Object> user(String name) {
        // Adds a user with a fresh phone number; the password is not used by these tests.
        return b.addUser(phone(), "x", name);
    }

    /** A message as the push receivers keep it. */
    private void save(String me, String id, int type, String text, String videoId, String userId, long time) {
        Message m = new Message();
        m.setId(id);
        m.setMyId(me);
        m.setType(type);
        m.setMessage(text);
        // The nickname is set to the text as well, so whichever field a list shows, the row can be
        // found by that text.
        m.setNickname(text);
        m.setTravelVideoId(videoId);
        m.setUserId(userId);
        // The link is built from the message id, giving each message a different link.
        m.setLink("http://x.example/" + id);
        m.setCreatedDate(time);
        // Writes straight into the local store the notification lists read from.
        DBManager.getInstance(app).saveMessage(m);
    }

    private static MiPushMessage mi(String alias, String content, String json) {
        MiPushMessage m = new MiPushMessage();
        m.setAlias(alias);
        m.setContent(content);
        // Marked as notified, that is shown as a notification rather than passed on silently.
        m.setNotified(true);
        // The push data sits in the messageJson extra; a null json gives a push with no message
        // data.
        m.setExtra(map("messageJson", json));
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activity(Object c) {
        // Unchecked cast of the class objects held in the Object tables.
        return (Class<? extends Activity>) c;
    }

    @Test
    public void pushNotificationWithoutMessageDataIsIgnoredOnArrivalAndTap() {
        String me = (String) signIn().get("id");
        waitFor(() -> MiPushClient.getAllAlias(app).contains(me));
        // Reset so that the flag still being false afterwards shows the push did not set it.
        GuidePreference.saveGuide(app, "isUnreadMessageUpdate", false);
        MiPushMessage plain = mi(me, "Hello from Vision", null);
        // The push is accepted for the alias even though it carries no message data.
        assertTrue(MiPushClient.push(app, plain));
        idle();
        MiPushClient.clickNotification(app, plain);
        idle();
        // The unread flag stays false after arrival and tap, and no screen is started.
        assertFalse(GuidePreference.getGuide(app, "isUnreadMessageUpdate", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

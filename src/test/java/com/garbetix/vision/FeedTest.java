/*
 * Robolectric tests that drive the feed and video screens end to end against a backend the tests
 * seed, then check both the stored records through has and what the screens show. Each test builds
 * users, media accounts and videos with signIn, media and video. It then opens a screen by
 * building an activity, or by clicking through from another screen and launching the intent that
 * click started. Screens load asynchronously, so every check that waits on data polls with
 * waitFor. The helpers at the bottom find rows by their shown text, walk up to a list header's
 * root and check row state while a row may be drawn twice.
 */
package com.garbetix.vision;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garbetix.vision.backend.Backend;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.widget.MainTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home feed, subscriptions, video detail, comments, likes, media centre, choiceness list, share and report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1600dp") // tall enough to show a list header with its first rows
public class FeedTest {
    /**
     * Application context used for preferences, string resources and shadow lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Backend whose tables the tests seed with put and addUser and query through has and list.
     */
    private final Backend b = TestSupport.backend();

    /**
     * Runs before each test, so any test that needs a user must sign in itself, and
     * signedOutOrEmptyInputChangesNothing can rely on starting with no user.
     */
    @Before
    public void signedOut() {
        UserPreference.clear(app);
    }

    /**
     * The follow is written straight into the backend before MainActivity starts, so the feed's
     * first load already includes the channel's video.
     */
    @Test
    public void homeFeedListsFollowedMediaVideosForLikesAndComments() throws Exception {
        Map<String, Object> me = signIn("Ann"), channel = media("Lake Channel", false);
        Map<String, Object> video = video(channel, "Lake at dawn");
        follow(me, channel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTab) main.findViewById(R.id.navigation_tab)).getTabAt(0).performClick();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.concern_fragment_concern_list);
        // The feed fills asynchronously, so this polls until a row with the video's title is
        // drawn.
        waitFor(() -> find(list, "Lake at dawn") != null);
        // row walks up from the title's TextView to the row view, so the like, comment, icon and
        // intro views are looked up inside that row only.
        View row = row(find(list, "Lake at dawn"));

        View like = row.findViewById(R.id.item_concern_list_favor);
        like.performClick();
        // isClickable is part of the condition, so the selected check below runs only once the
        // like view accepts clicks again, not merely once the record is stored.
        waitFor(() -> has("favors", "userId", me.get("id"), "travelVideoId", video.get("id")) && like.isClickable());
        assertTrue(like.isSelected());

        row.findViewById(R.id.item_concern_list_comment).performClick();
        // The comment bar belongs to the activity layout, not the row; tapping a row's comment
        // button is what makes it visible.
        View bar = main.findViewById(R.id.concern_fragment_comment_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((EditText) bar.findViewById(R.id.et_input)).setText("Beautiful light");
        // The send button posts the typed text as a comment on the row's video by the signed-in
        // user.
        bar.findViewById(R.id.btn_complete).performClick();
        waitFor(() -> has("comments", "userId", me.get("id"), "text", "Beautiful light"));
        // findContaining matches any shown text that holds the comment, since the line drawn under
        // the row may hold more than the comment itself.
        waitFor(() -> findContaining(list, "Beautiful light") != null);

        row.findViewById(R.id.item_concern_list_icon).performClick();
        // The channel id is already a String in the backend map, so it can be compared directly
        // with the String extra.
        assertEquals(channel.get("id"), waitForStarted(MediaCenterAct.class).getStringExtra("id"));
        row.findViewById(R.id.item_concern_list_intro).performClick();
        // The video id is passed through String.valueOf because the detail screen receives it as a
        // String extra while the backend map may hold another type.
        assertEquals(String.valueOf(video.get("id")), waitForStarted(SpecialSelectDetailAct.class).getStringExtra("id"));
    }

    @Test
    public void manageSubscriptionsFollowsMediaUsersAndTheFeedShowsThem() throws Exception {
        // The channel is marked recommended so the feed offers it while the user follows no one.
        Map<String, Object> me = signIn("Gil"), channel = media("Desert Channel", true);
        video(channel, "Dunes at noon");
        // The controller is kept so the activity can be paused and resumed later to make the feed
        // reload.
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((MainTab) c.get().findViewById(R.id.navigation_tab)).getTabAt(0).performClick();
        RecyclerView feed = (RecyclerView) c.get().findViewById(R.id.concern_fragment_concern_list);
        waitFor(() -> find(feed, "Desert Channel") != null); // recommended while nothing is followed
        c.get().findViewById(R.id.imgbtn_add).performClick();
        // launch builds the activity from the intent the add button started, giving access to its
        // fragments and pager.
        SubscriptionManageAct manage = launch(SubscriptionManageAct.class, waitForStarted(SubscriptionManageAct.class));
        // Page 0 of the subscription pager holds the recommended users.
        View recommended = manage.fragments.get(0).getView();
        waitFor(() -> find(recommended, "Dunes at noon") != null); // recommended users with their videos
        row(find(recommended, "Desert Channel")).findViewById(R.id.btn_subscription).performClick();
        // rowHas checks every row that shows the channel's name, because a row being redrawn can
        // appear twice until the old copy goes.
        waitFor(() -> has("follows", "userId", me.get("id"), "targetId", channel.get("id"))
                && rowHas(recommended, "Desert Channel", R.id.btn_subscription, View::isSelected));
        manage.viewPager.setCurrentItem(2); // "mine"
        // The "mine" page's view is created lazily when the pager reaches it, so its presence is
        // part of the wait.
        waitFor(() -> manage.fragments.get(2).getView() != null && find(manage.fragments.get(2).getView(), "Desert Channel") != null);
        // Pausing and resuming the main activity reloads the feed, which now shows the followed
        // channel's video instead of the recommendation.
        c.pause().resume(); // back to the feed, which reloads
        waitFor(() -> find(feed, "Dunes at noon") != null);
    }

    @Test
    public void videoDetailPlaysAndIsLikedCollectedAndFollowed() throws Exception {
        Map<String, Object> me = signIn("Ben"), channel = media("Coast Channel", false);
        Map<String, Object> video = video(channel, "Cliff walk");
        // A second video from the same channel gives the header's list of the channel's other
        // videos something to show.
        video(channel, "Harbour lights");
        SpecialSelectDetailAct act = detail(video);
        RecordVideoTest.positive(act); // off Wi-Fi the screen asks before it plays
        // root climbs from the like image to the list header that holds it, so header views are
        // searched there.
        View head = root(act.favorImage);
        // am is the player's cover view; it is hidden once playback starts after the dialog is
        // confirmed.
        assertEquals(View.GONE, act.videoPlayer.am.getVisibility()); // playing: the cover gives way
        waitFor(() -> find(head, "Harbour lights") != null); // the channel's other videos

        act.favorImage.performClick();
        waitFor(() -> has("favors", "userId", me.get("id"), "travelVideoId", video.get("id")) && act.video.isFavored());
        // One like on a video that had none, so the counter in the comment bar reads 1.
        assertEquals("1", text(act.commentBar, R.id.tv_zan_count));
        act.favorImage.performClick(); // unlike: the video had no likes before
        // Unliking removes the favors record and brings the counter back from 1 to 0.
        waitFor(() -> !has("favors", "travelVideoId", video.get("id")) && !act.video.isFavored() && "0".equals(text(act.commentBar, R.id.tv_zan_count)));
        // ll_zan in the comment bar writes a favorites record, not a favors one, and sets
        // act.collected.
        act.commentBar.findViewById(R.id.ll_zan).performClick();
        waitFor(() -> has("favorites", "userId", me.get("id"), "travelVideoId", video.get("id")) && act.collected);
        View subscribe = head.findViewById(R.id.btn_subscription);
        subscribe.performClick();
        // The header's subscribe button stores a follow of the video's owner and marks itself
        // selected.
        waitFor(() -> has("follows", "userId", me.get("id"), "targetId", channel.get("id")) && subscribe.isSelected());

        head.findViewById(R.id.tv_address).performClick();
        // The seeded video has no address, so tapping the address line only shows the no-address
        // toast.
        assertEquals(app.getString(R.string.no_address_desc), ShadowToast.getTextOfLatestToast());
        head.findViewById(R.id.media_center).performClick();
        assertEquals(channel.get("id"), waitForStarted(MediaCenterAct.class).getStringExtra("id"));
        act.findViewById(R.id.iv_top_right).performClick();
        // Sharing from the detail screen flags the dialog with isFromVideoDetail so it knows where
        // it was opened from.
        assertTrue(waitForStarted(ShareDialogAct.class).getBooleanExtra("isFromVideoDetail", false));
    }

    @Test
    public void videoDetailCommentsAreSentDeletedAndReported() throws Exception {
        // A second user writes the comment that is later reported; a user cannot report their own
        // comment in this flow.
        Map<String, Object> me = signIn("Cat"), other = b.addUser(phone(), "secret", "Dan");
        Map<String, Object> video = video(media("Forest Channel", false), "Old oaks");
        // A null replied value makes it a top-level comment rather than a reply.
        Map<String, Object> theirs = comment(other, video, "Nice place", null);
        SpecialSelectDetailAct act = detail(video);
        // head scrolls the list back to the top first, since the header can be scrolled out of
        // view and its rows then would not be found.
        waitFor(() -> find(head(act), "Nice place") != null);

        ((EditText) act.commentBar.findViewById(R.id.et_input)).setText("Went there last year");
        act.commentBar.findViewById(R.id.btn_complete).performClick();
        waitFor(() -> has("comments", "userId", me.get("id"), "text", "Went there last year") && find(head(act), "Went there last year") != null);
        row(find(head(act), "Went there last year")).findViewById(R.id.lay_item).performClick();
        // On the user's own comment the dialog's first item deletes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Delete
        // Deleting removes only the user's own comment; the other user's comment must still be
        // listed.
        waitFor(() -> !has("comments", "text", "Went there last year") && find(head(act), "Went there last year") == null && find(head(act), "Nice place") != null);

        row(find(head(act), "Nice place")).findViewById(R.id.lay_item).performClick();
        // On another user's comment the first item of the same dialog reports it instead of
        // deleting.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Report
        option(act, 1); // the second reason
        // The stored report holds the text of the second reason picked by option(act, 1).
        waitFor(() -> has("commentReports", "userId", me.get("id"), "commentId", theirs.get("id"), "report", "色情低俗"));
    }

    @Test
    public void moreCommentsListRepliesAndDeletes() throws Exception {
        Map<String, Object> me = signIn("Eve"), fay = b.addUser(phone(), "secret", "Fay");
        // The video belongs to the signed-in user, which is what lets them delete other users'
        // comments below.
        Map<String, Object> video = video(me, "My trip");
        // Four comments are seeded; the test then waits for the header's more-comments link to
        // appear.
        for (int i = 1; i <= 4; i++) comment(fay, video, "Comment " + i, null);
        SpecialSelectDetailAct act = detail(video);
        View head = root(act.favorImage);
        waitFor(() -> head.findViewById(R.id.tv_comment_more).getVisibility() == View.VISIBLE);
        head.findViewById(R.id.tv_comment_more).performClick();
        MoreCommentListActivity more = launch(MoreCommentListActivity.class, waitForStarted(MoreCommentListActivity.class));
        waitFor(() -> find(more.recyclerView, "Comment 1") != null && find(more.recyclerView, "Comment 4") != null);

        // Tapping a comment's text starts a reply, prefilling the input with "@" and the author's
        // nickname.
        row(find(more.recyclerView, "Comment 4")).findViewById(R.id.tv_content).performClick(); // reply to Fay
        EditText input = (EditText) more.commentBar.findViewById(R.id.et_input);
        assertEquals("@Fay", input.getText().toString());
        input.append(" Thanks!");
        more.commentBar.findViewById(R.id.btn_complete).performClick();
        // Looks up the stored id of "Comment 4" so the reply can be checked to point at it through
        // commentId.
        String replied = String.valueOf(b.list("comments").stream().filter(c -> "Comment 4".equals(c.get("text"))).findFirst().get().get("id"));
        // The reply is stored with only the typed text "Thanks!", without the "@Fay" prefix, and
        // with commentId set to the replied comment's id.
        waitFor(() -> has("comments", "userId", me.get("id"), "text", "Thanks!", "commentId", replied) && find(more.recyclerView, "Thanks!") != null);

        row(find(more.recyclerView, "Comment 1")).findViewById(R.id.rl_lay).performLongClick(); // the video's owner may delete
        // Option 0 of the long-press dialog deletes the comment.
        option(more, 0);
        waitFor(() -> !has("comments", "text", "Comment 1") && find(more.recyclerView, "Comment 1") == null);
    }

    @Test
    public void likersListFollowsAndOpensUsers() throws Exception {
        Map<String, Object> me = signIn("Hal"), video = video(media("River Channel", false), "Rapids");
        // Set inside the loop, so it cannot be used in a lambda; last below is its effectively
        // final copy.
        Map<String, Object> ivy = null;
        for (int i = 1; i <= 7; i++) {
            Map<String, Object> u = b.addUser(phone(), "secret", "Liker " + i);
            // Likes are written straight into favors, so the detail screen loads seven likers on
            // its first request.
            b.put("favors", map("userId", u.get("id"), "travelVideoId", video.get("id")));
            if (i == 7) ivy = u;
        }
        Map<String, Object> last = ivy;
        SpecialSelectDetailAct act = detail(video);
        View count = root(act.favorImage).findViewById(R.id.item_concern_list_icons_count);
        // The count view is shown only when there are more likers than the header shows avatars,
        // which seven likers exceed.
        waitFor(() -> count.getVisibility() == View.VISIBLE); // more likers than avatars
        count.performClick();
        FavorUserListActivity likers = launch(FavorUserListActivity.class, waitForStarted(FavorUserListActivity.class));
        waitFor(() -> find(likers.recyclerView, "Liker 7") != null);
        View r = row(find(likers.recyclerView, "Liker 7"));
        r.findViewById(R.id.btn_follow).performClick();
        // rowHas is used because the row is redrawn after the follow and may show twice;
        // btn_followed replaces btn_follow once the follow is stored.
        waitFor(() -> has("follows", "userId", me.get("id"), "targetId", last.get("id"))
                && rowHas(likers.recyclerView, "Liker 7", R.id.btn_followed, View::isShown));
        r.findViewById(R.id.iv_head).performClick();
        // Tapping a liker's avatar opens that user's home with their id.
        assertEquals(last.get("id"), waitForStarted(UserHomeAct.class).getStringExtra("id"));
        act.favorImage.performClick(); // the new liker goes first among the avatars
        // Seven seeded likers plus the signed-in user's like make the count read 8.
        waitFor(() -> has("favors", "userId", me.get("id"), "travelVideoId", video.get("id")) && "8".equals(((TextView) count).getText().toString()));
    }

    @Test
    public void videoTopicTagOpensItsVideos() throws Exception {
        // A topic record that the video's tag links to by id; the tags screen lists the topic's
        // videos.
        Map<String, Object> topic = b.put("topics", map("name", "Sea caves", "expire", 1));
        // with copies the stored video and adds a topicTypeList naming the topic, and the copy is
        // stored again under travelVideos.
        Map<String, Object> video = b.put("travelVideos", with(video(media("Cave Channel", false), "Blue grotto"),
                "topicTypeList", Collections.singletonList(map("id", topic.get("id"), "name", "Sea caves"))));
        SpecialSelectDetailAct act = detail(video);
        // The detail header shows each topic name between two "#" signs, and tapping it opens the
        // tags screen.
        find(root(act.favorImage), "#Sea caves#").performClick();
        DiscoverTagsActivity tags = launch(DiscoverTagsActivity.class, waitForStarted(DiscoverTagsActivity.class));
        waitFor(() -> find(tags.findViewById(R.id.recycler_view), "Blue grotto") != null);
    }

    @Test
    public void mediaCenterSortsSubscribesAndLikes() throws Exception {
        Map<String, Object> me = signIn("Jo"), channel = media("Peak Channel", false);
        Map<String, Object> old = video(channel, "First summit");
        // The older video gets 50 views and one tag, so it ranks first by heat and its address
        // line has a tag to open.
        b.put("travelVideos", with(old, "viewedCount", 50, "videoTags", Collections.singletonList(map("id", "9", "name", "Alps"))));
        video(channel, "Second summit");
        // The media centre takes the channel's id as its "id" extra.
        MediaCenterAct act = Robolectric.buildActivity(MediaCenterAct.class, new android.content.Intent(app, MediaCenterAct.class).putExtra("id", (String) channel.get("id"))).setup().get();
        RecyclerView list = (RecyclerView) act.findViewById(R.id.recycler_view);
        waitFor(() -> find(list, "Peak Channel") != null && find(list, "Second summit") != null);
        // The default order is by heat, which puts the 50-view video ahead of the newer one with
        // no views.
        assertTrue(position(list, "First summit") < position(list, "Second summit")); // by heat
        // Subscribes before sorting: the sort reloads the profile, whose answer sets the button again.
        TextView subscribe = (TextView) list.findViewById(R.id.tv_attention);
        subscribe.performClick();
        waitFor(() -> has("follows", "userId", me.get("id"), "targetId", channel.get("id")) && "已订阅".equals(subscribe.getText().toString()));
        list.findViewById(R.id.btn_time).performClick();
        // Sorting by time puts the later-created "Second summit" first.
        waitFor(() -> position(list, "Second summit") < position(list, "First summit")); // by time

        View r = row(find(list, "First summit"));
        // In the media centre rows tv_attention_number is the like control; tapping it stores a
        // favors record.
        r.findViewById(R.id.tv_attention_number).performClick();
        waitFor(() -> has("favors", "userId", me.get("id"), "travelVideoId", old.get("id")));
        r.findViewById(R.id.lin_address_layout).performClick();
        // The address line opens the tags screen named after the video's first tag, "Alps".
        assertEquals("Alps", waitForStarted(DiscoverTagsActivity.class).getStringExtra("name"));
    }

    @Test
    public void choicenessListShowsRecommendedVideos() throws Exception {
        Map<String, Object> me = signIn("Kim"), channel = media("Isle Channel", false);
        Map<String, Object> video = video(channel, "Blue lagoon");
        // A recommendations record with the video's id puts the video in the choiceness list.
        b.put("recommendations", map("id", video.get("id")));
        ChoicenessListActivity act = Robolectric.buildActivity(ChoicenessListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) act.findViewById(R.id.recycler_view);
        waitFor(() -> find(list, "Blue lagoon") != null);
        View r = row(find(list, "Blue lagoon"));
        // Each of the row's controls is tapped in turn: like, the owner's info, share, then the
        // row's bottom area for the detail.
        r.findViewById(R.id.tv_attention_number).performClick();
        waitFor(() -> has("favors", "userId", me.get("id"), "travelVideoId", video.get("id")));
        r.findViewById(R.id.lin_user_info).performClick();
        assertEquals(channel.get("id"), waitForStarted(MediaCenterAct.class).getStringExtra("id"));
        r.findViewById(R.id.tv_share).performClick();
        waitForStarted(ShareDialogAct.class);
        r.findViewById(R.id.lin_item_choiceness_bottom).performClick();
        waitForStarted(SpecialSelectDetailAct.class);
    }

    @Test
    public void shareDialogSharesCollectsAndReports() throws Exception {
        Map<String, Object> me = signIn("Lou");
        Map<String, Object> video = video(media("Lake Channel", false), "Still water");
        // Marking the package installed makes the share grid offer that platform's entry, which is
        // tapped last.
        install("com.tencent.mm");
        SpecialSelectDetailAct detail = detail(video);
        detail.findViewById(R.id.iv_top_right).performClick();
        ShareDialogAct share = launch(ShareDialogAct.class, waitForStarted(ShareDialogAct.class));
        // Lets the dialog finish filling its grid before an entry is looked up by its label.
        idle();
        Thread.sleep(1000); // the dialog ignores a tap within a second of the last one
        item(share, "收藏").performClick(); // collect
        // After collecting, the entry's label changes, so the new label appearing confirms the
        // grid was redrawn.
        waitFor(() -> has("favorites", "userId", me.get("id"), "travelVideoId", video.get("id")) && find(share.gridView, "已收藏") != null);
        Thread.sleep(1000);
        item(share, "举报").performClick(); // report
        ReportDialogActivity report = launch(ReportDialogActivity.class, waitForStarted(ReportDialogActivity.class));
        // tv_i2 is the second reason; choosing it stores the report and closes the report dialog.
        report.findViewById(R.id.tv_i2).performClick();
        waitFor(() -> has("videoReports", "userId", me.get("id"), "travelVideoId", video.get("id"), "report", "垃圾广告") && report.isFinishing());
        item(share, "微信").performClick(); // WeChat is installed
        waitFor(share::isFinishing);
        // A share to the installed platform finishes the dialog and shows the success toast.
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToAPlatformThatIsNotInstalledFails() throws Exception {
        // No one is signed in here; sharing to a platform does not need a user.
        SpecialSelectDetailAct detail = detail(video(media("Bay Channel", false), "Tide"));
        // The dialog is opened directly with the loaded video as its "data" extra, the same object
        // the detail screen holds.
        ShareDialogAct share = launch(ShareDialogAct.class, new android.content.Intent(app, ShareDialogAct.class).putExtra("data", detail.video));
        idle();
        assertEquals(null, find(share.gridView, "微信")); // only installed platforms are offered, Weibo always
        item(share, "微博").performClick();
        waitFor(share::isFinishing);
        // The platform's app is not installed, so the share ends with the failure toast.
        assertEquals(app.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutOrEmptyInputChangesNothing() throws Exception {
        // The test begins signed out and signs in only partway, so every action before signIn must
        // redirect to LoginAct.
        Map<String, Object> video = video(media("Hill Channel", false), "Green hills");
        SpecialSelectDetailAct act = detail(video);
        act.favorImage.performClick(); // signed out: like asks to sign in
        waitForStarted(LoginAct.class);
        root(act.favorImage).findViewById(R.id.btn_subscription).performClick();
        waitForStarted(LoginAct.class);
        // The report dialog is launched directly with the loaded video, as the share dialog would
        // open it.
        ReportDialogActivity report = launch(ReportDialogActivity.class, new android.content.Intent(app, ReportDialogActivity.class).putExtra("data", act.video));
        report.findViewById(R.id.tv_i1).performClick();
        waitForStarted(LoginAct.class);
        // Without a user the report dialog stays open instead of finishing.
        assertTrue(!report.isFinishing());

        signIn("Max");
        // With a user signed in, an empty input is rejected before any request, shown by the
        // toast.
        act.commentBar.findViewById(R.id.btn_complete).performClick(); // nothing typed
        assertEquals(app.getString(R.string.pls_input_send_content), ShadowToast.getTextOfLatestToast());
        // Lets any queued work run so a stray request would have stored its record before the
        // checks below.
        idle();
        // The follow check uses the video's userId, that is the channel, since the subscribe tap
        // targeted the video's owner.
        assertTrue(!has("favors", "travelVideoId", video.get("id")) && !has("comments", "travelVideoId", video.get("id"))
                && !has("follows", "targetId", video.get("userId")) && !has("videoReports", "travelVideoId", video.get("id")));
    }

    // ------------------------------------------------------------------ helpers

    /** The video's detail screen, as the lists open it (SpecialSelectDetailAct.callMe with the id), once it has loaded. */
    private SpecialSelectDetailAct detail(Map<String, Object> video) {
        // callMe needs an activity to start from, so a bare BaseActivity is built just to start
        // the detail screen with the video's id.
        SpecialSelectDetailAct.callMe(Robolectric.buildActivity(BaseActivity.class).setup().get(), String.valueOf(video.get("id")));
        // launch builds the detail activity from the intent callMe started.
        SpecialSelectDetailAct act = launch(SpecialSelectDetailAct.class, waitForStarted(SpecialSelectDetailAct.class));
        // The screen counts as loaded once its video is set and the title shows the video's name,
        // so callers can use act.video straight away.
        waitFor(() -> act.video != null && act.video.getName().equals(act.titleText.getText().toString()));
        return act;
    }

    private Map<String, Object> comment(Map<String, Object> user, Map<String, Object> video, String text, Object replied) {
        // Pass null as replied for a top-level comment, or a comment's id to make a reply to it.
        return b.put("comments", map("userId", user.get("id"), "travelVideoId", video.get("id"), "text", text, "commentId", replied));
    }

    /**
     * Returns a new map with m's entries and then the given key-value pairs, later pairs
     * overwriting keys already in m; m itself is left as it was.
     */
    private static Map<String, Object> with(Map<String, Object> m, Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>(m);
        out.putAll(map(kv));
        return out;
    }

    /** A share dialog entry's icon, by its label. */
    private static View item(ShareDialogAct share, String label) {
        // The label and icon share a parent view, so the icon is found beside the label; a label
        // not in the grid makes find return null and this call throw.
        return ((View) find(share.gridView, label).getParent()).findViewById(R.id.item_share_dialog_img);
    }

    /** The detail's list header, scrolled back into view: each layout of the screen scrolls its list by the video's height. */
    private static View head(SpecialSelectDetailAct act) {
        // Scrolls to the top first so the header is laid out; each layout of the screen scrolls
        // its list by the video's height.
        act.bottomScrollView.scrollToPosition(0);
        return root(act.favorImage);
    }

    /** The root of a list header (or any view's top ancestor below a list). */
    private static View root(View v) {
        while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // Stops at the view whose parent is a RecyclerView, that is a row or header, or at the
        // topmost view when no RecyclerView is above it.
        return v;
    }

    private static int position(RecyclerView list, String text) {
        // Adapter position of the row showing the text, used to compare the order of two rows.
        return list.getChildAdapterPosition(row(find(list, text)));
    }

    /** A user of the stand-in, signed in on this device. */
    private Map<String, Object> signIn(String name) {
        // Each user gets its own number from phone(), so several users can be added in one test.
        return TestSupport.signIn(b.addUser(phone(), "secret", name));
    }

    /** A media account (role 1), as an operator makes it. */
    private Map<String, Object> media(String name, boolean recommended) {
        // A media account starts as an ordinary user and is turned into one by setting role 1 and
        // an introduction.
        Map<String, Object> u = b.addUser(phone(), "secret", name);
        u.put("role", 1);
        u.put("introduction", "Videos by " + name);
        // Only recommended channels get the "1" flag, which makes the feed and subscription
        // screens suggest them.
        if (recommended) u.put("recommended", "1");
        // Stores the changed map back in the users table, so the role and flags reach the screens.
        return b.put(Backend.USERS, u);
    }

    private Map<String, Object> video(Map<String, Object> owner, String name) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("userId", owner.get("id"));
        v.put("name", name);
        v.put("summary", name + " summary");
        // The file name comes from the name's hash code, so two videos with the same name share a
        // link.
        v.put("videoHref", b.baseUrl() + "static/" + name.hashCode() + ".mp4");
        v.put("width", 1280);
        v.put("height", 720);
        // Fixed size and duration give the player and lists the fields they read; 1280 by 720 is a
        // landscape video.
        v.put("videoDuration", 42);
        // One video type, so screens that show a video's types have one to show.
        v.put("videoTypes", Collections.singletonList(map("id", "7", "name", "Lakes")));
        return b.put("travelVideos", v);
    }

    private void follow(Map<String, Object> user, Map<String, Object> target) {
        // Writes the follow straight into the backend, without going through any screen.
        b.put("follows", map("userId", user.get("id"), "targetId", target.get("id")));
    }

    /** Whether a row showing the text has a view (by id) that passes the check; a row being redrawn shows twice for a while. */
    private static boolean rowHas(View list, String text, int id, java.util.function.Predicate<View> check) {
        List<TextView> all = new java.util.ArrayList<>();
        collect(list, text, all);
        // Returns true as soon as any matching row's view passes the check, false when no row
        // shows the text.
        for (TextView t : all) if (check.test(row(t).findViewById(id))) return true;
        return false;
    }

    private static void collect(View v, String text, List<TextView> out) {
        // Matches the whole text exactly and, unlike findContaining, also collects views that are
        // not shown.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
    }

    /** The shown TextView under v whose text holds this text, or null. */
    private static TextView findContaining(View v, String text) {
        // Depth-first, returning the first shown match, so a hidden copy of the text is skipped.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = findContaining(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void homeFeedLoadsMoreUpToTheOldestVideo() throws Exception {
        Map<String, Object> me = signIn("Ned"), channel = media("Canyon Channel", false);
        // 41 videos with pages of 20: the first page holds clips 41 to 22, the second 21 to 2, and
        // a third load brings clip 1.
        for (int i = 1; i <= 41; i++) video(channel, "Canyon clip " + i); // one more than two pages of 20
        follow(me, channel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTab) main.findViewById(R.id.navigation_tab)).getTabAt(0).performClick();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.concern_fragment_concern_list);
        // Clip 22 closes the first page and clip 2 the second; after each, the load-more footer is
        // tapped to fetch the next page.
        for (String last : new String[]{"Canyon clip 22", "Canyon clip 2"}) { // the last of each page, then the load-more footer
            waitFor(() -> {
                // Scrolls to the last item on every poll, because rows and the footer exist as
                // views only once laid out near the end.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return find(list, last) != null && list.findViewById(R.id.tv_load_more) != null;
            });
            // The tap goes to the footer's row rather than its text view.
            click(row(list.findViewById(R.id.tv_load_more)));
        }
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // Clip 1, the oldest, appears only after the third page loads.
            return find(list, "Canyon clip 1") != null;
        });
    }
}

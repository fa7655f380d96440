/*
 * Covers the topic and party screens. Topics are seeded with b.put and parties with b.addParty,
 * then opened from the community tab (MainTab index 3), from MainActivity.onTopicsClick, from
 * PartyVideoAct's tag page or from an id extra. The tests check listed videos, comments, comment
 * likes, and the "tag" extra that the join buttons pass to RecordVideoAct. That extra is the
 * record id and a second part joined by ';'. party() builds the Party argument for onTopicsClick
 * by fetching the detail JSON from the app's own URL prefix and parsing it with fastjson.
 */
package com.garbetix.vision;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garbetix.vision.model.Party;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.widget.MainTab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topics and parties: topic lists and pages, party pages, comments, likes, join. */
public class DiscoverTopicTest extends DiscoverBaseTest {

    @Test
    public void topicListOpensTheTopicWithItsVideosJoinAndShare() throws Exception {
        String n = uniq();
        signIn("Me" + n);
        // An "expire" of 1 leaves the join button clickable here; endedTopicCannotBeJoined uses 2
        // and expects it not to be.
        Map<String, Object> topic = b.put("topics", map("name", "Bridges" + n, "summary", "Bridges you crossed", "expire", 1, "viewedCount", 12));
        Map<String, Object> owner = b.addUser(phone(), "secret", "Owner" + n);
        // topicTypeList links the video to the topic by the topic's id and name. The "stone" tag
        // is what the address row opens.
        Map<String, Object> v = video(owner, "Old bridge " + n, null, map("id", "stone" + n, "name", "Stone" + n),
                "topicTypeList", Collections.singletonList(map("id", topic.get("id"), "name", "Bridges" + n)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTab) main.findViewById(R.id.navigation_tab)).getTabAt(3).performClick();
        waitFor(() -> main.findViewById(R.id.lin_community_more_topic) != null);
        main.findViewById(R.id.lin_community_more_topic).performClick();
        TopicListAct list = TestSupport.launch(TopicListAct.class, waitForStarted(TopicListAct.class));
        View topics = list.findViewById(R.id.recycler_view);
        // Topic names appear wrapped in '#' on both sides, both in lists and on the detail header.
        waitFor(() -> find(topics, R.id.tv_topic_name, "#Bridges" + n + "#") != null);
        row(find(topics, R.id.tv_topic_name, "#Bridges" + n + "#")).findViewById(R.id.lin_topic_item).performClick();
        Intent open = waitForStarted(TopicDetailActivity.class);
        assertEquals(topic.get("id"), open.getStringExtra("id"));

        TopicDetailActivity detail = TestSupport.launch(TopicDetailActivity.class, open);
        View videos = detail.findViewById(R.id.recycler_view);
        // The test waits for both the header row and the video row, since the clicks below use
        // both.
        waitFor(() -> find(videos, R.id.tv_topic_title, "#Bridges" + n + "#") != null && find(videos, R.id.tv_intro, "About Old bridge " + n) != null);
        View item = row(find(videos, R.id.tv_intro, "About Old bridge " + n));
        assertEquals("Owner" + n, ((TextView) item.findViewById(R.id.tv_works_name)).getText().toString());
        // The row's areas open the video detail by video id, the tag's videos by tag id, and the
        // owner's home page by user id.
        item.findViewById(R.id.lay_item).performClick();
        assertEquals(v.get("id"), waitForStarted(SpecialSelectDetailAct.class).getStringExtra("id"));
        item.findViewById(R.id.lin_address_layout).performClick();
        assertEquals("stone" + n, waitForStarted(DiscoverTagsActivity.class).getStringExtra("id"));
        item.findViewById(R.id.iv_head).performClick();
        assertEquals(owner.get("id"), waitForStarted(UserHomeAct.class).getStringExtra("id"));

        View join = detail.findViewById(R.id.btn_topic_join);
        assertTrue(join.isShown() && join.isClickable());
        join.performClick();
        // For a topic, the join tag is the topic id, ';', and the topic name.
        assertEquals(topic.get("id") + ";Bridges" + n, waitForStarted(RecordVideoAct.class).getStringExtra("tag"));
        detail.findViewById(R.id.imgbtn_topic_share).performClick();
        waitForStarted(ShareDialogAct.class);
    }

    @Test
    @Config(qualifiers = "h1600dp") // tall enough for the tab's header and its first videos
    public void communityTabShowsOpenTopicsAndTheMostViewedVideos() {
        String n = uniq();
        Map<String, Object> sea = b.put("topics", map("name", "Sea" + n, "expire", 1));
        b.put("topics", map("name", "Sky" + n, "expire", 1));
        Map<String, Object> owner = b.addUser(phone(), "secret", "Owner" + n);
        // The view counts 2000, 3000 and 1000 are not in creation order. A grid ordered Wild,
        // Calm, Warm therefore shows sorting by views, highest first.
        video(owner, "Calm " + n, null, null, "viewedCount", 2000);
        Map<String, Object> wild = video(owner, "Wild " + n, null, null, "viewedCount", 3000);
        video(owner, "Warm " + n, null, null, "viewedCount", 1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTab) main.findViewById(R.id.navigation_tab)).getTabAt(3).performClick();
        waitFor(() -> main.findViewById(R.id.lin_community_more_topic) != null);
        // The grid is the RecyclerView holding the row that contains the "more topics" link.
        RecyclerView grid = (RecyclerView) row(main.findViewById(R.id.lin_community_more_topic)).getParent();
        // Both topics and videos are awaited before the test reads layout positions.
        waitFor(() -> find(grid, R.id.tx_name, "#Sky" + n + "#") != null && find(grid, R.id.tv_content, "Warm " + n) != null);
        int wildAt = grid.getChildLayoutPosition(row(find(grid, R.id.tv_content, "Wild " + n)));
        int calmAt = grid.getChildLayoutPosition(row(find(grid, R.id.tv_content, "Calm " + n)));
        // Layout positions must rise as views fall: Wild 3000, then Calm 2000, then Warm 1000.
        assertTrue(wildAt < calmAt && calmAt < grid.getChildLayoutPosition(row(find(grid, R.id.tv_content, "Warm " + n))));

        RecyclerView topics = (RecyclerView) main.findViewById(R.id.recycleView_topic);
        topics.scrollToPosition(1); // the strip, newest topic first
        waitFor(() -> find(topics, R.id.tx_name, "#Sea" + n + "#") != null);
        // Tapping a topic in the strip starts TopicDetailActivity with that topic's id.
        row(find(topics, R.id.tx_name, "#Sea" + n + "#")).findViewById(R.id.lin_item_layout).performClick();
        assertEquals(sea.get("id"), waitForStarted(TopicDetailActivity.class).getStringExtra("id"));
        row(find(grid, R.id.tv_content, "Wild " + n)).performClick();
        assertEquals(wild.get("id"), waitForStarted(SpecialSelectDetailAct.class).getStringExtra("id"));
    }

    @Test
    public void endedTopicCannotBeJoined() {
        String n = uniq();
        // With an "expire" of 2, the join button is shown but must not be clickable.
        Map<String, Object> topic = b.put("topics", map("name", "Winter" + n, "expire", 2));
        TopicDetailActivity detail = TestSupport.launch(TopicDetailActivity.class,
                new Intent(app, TopicDetailActivity.class).putExtra("id", (String) topic.get("id")));
        waitFor(() -> find(detail.findViewById(R.id.recycler_view), R.id.tv_topic_title, "#Winter" + n + "#") != null);
        assertFalse(detail.findViewById(R.id.btn_topic_join).isClickable());
    }

    @Test
    public void topicPageFromMainListsVideosAndTakesComments() throws Exception {
        String n = uniq();
        Map<String, Object> me = signIn("Me" + n), other = b.addUser(phone(), "secret", "Other" + n);
        Map<String, Object> rec = b.addParty(map("title", "Spring walk " + n, "subject", "Spring" + n, "type", 0, "canComment", true));
        for (int i = 1; i <= 5; i++) video(other, "Blossoms " + i + n, null, null, "subject", "Spring" + n);
        b.put("noticeComments", map("noticeId", rec.get("id"), "userId", other.get("id"), "text", "Lovely " + n));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onTopicsClick takes the Party parsed from the detail JSON. For this type 0 record it
        // starts TopicDetailAct.
        MainActivity.onTopicsClick(main, party(rec));
        TopicDetailAct act = TestSupport.launch(TopicDetailAct.class, waitForStarted(TopicDetailAct.class));
        View comments = act.findViewById(R.id.party_detail_bottom_recycleview);
        waitFor(() -> find(act.findViewById(R.id.recycler_view), R.id.tv_name, "Blossoms 5" + n) != null
                && find(comments, R.id.tv_content, "Lovely " + n) != null);

        // like the other user's comment, then comment
        row(find(comments, R.id.tv_content, "Lovely " + n)).findViewById(R.id.newcomment_btn_comment_reply).performClick();
        // The heart on a comment row stores a noticeCommentFavors record for the signed-in user.
        waitFor(() -> has("noticeCommentFavors", "userId", me.get("id")));
        // "give comment" shows the comment bar. Submitting from the bar adds the comment to the
        // list and stores it with this party id and user id.
        act.findViewById(R.id.party_detail_bottom_giveComment).performClick();
        View bar = act.findViewById(R.id.topic_detail_comment_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((EditText) bar.findViewById(R.id.et_input)).setText("Me too " + n);
        bar.findViewById(R.id.btn_complete).performClick();
        waitFor(() -> find(comments, R.id.tv_content, "Me too " + n) != null);
        assertTrue(has("noticeComments", "noticeId", rec.get("id"), "userId", me.get("id"), "text", "Me too " + n));

        act.findViewById(R.id.topic_btn_join_party).performClick();
        // On this page the join tag is the party id followed by ";0".
        assertEquals(rec.get("id") + ";0", waitForStarted(RecordVideoAct.class).getStringExtra("tag"));
        // four videos here, the rest behind "more"
        assertEquals(View.VISIBLE, act.findViewById(R.id.party_detail_bottom_img_more).getVisibility());
        // Five matching videos were seeded, but the page adapter holds 4, with the fifth reached
        // through "more".
        assertEquals(4, ((RecyclerView) act.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        act.findViewById(R.id.party_detail_bottom_img_more).performClick();
        FindMorePartyDetailAct more = TestSupport.launch(FindMorePartyDetailAct.class, waitForStarted(FindMorePartyDetailAct.class));
        // The "more" screen lists the fifth video, which the page itself left out.
        waitFor(() -> find(more.findViewById(R.id.recycler_view), R.id.tv_name, "Blossoms 5" + n) != null);
    }

    @Test
    public void integratedPageListsTheSubjectsVideos() throws Exception {
        String n = uniq();
        Map<String, Object> owner = b.addUser(phone(), "secret", "Owner" + n);
        // Type 5 makes onTopicsClick open IntegratedVideoAct instead of TopicDetailAct.
        Map<String, Object> rec = b.addParty(map("title", "Rivers " + n, "subject", "Rivers" + n, "type", 5));
        video(owner, "Rapids " + n, null, null, "subject", "Rivers" + n);
        video(owner, "Still water " + n, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.onTopicsClick(main, party(rec));
        IntegratedVideoAct act = TestSupport.launch(IntegratedVideoAct.class, waitForStarted(IntegratedVideoAct.class));
        View list = act.findViewById(R.id.recycler_view);
        waitFor(() -> find(list, R.id.tv_name, "Rapids " + n) != null);
        // The video without the subject must not appear, so the list is filtered by the party's
        // subject.
        assertEquals(null, find(list, R.id.tv_name, "Still water " + n));
        act.findViewById(R.id.btn_share).performClick();
        waitForStarted(ShareDialogAct.class);
    }

    @Test
    public void partyPageFromItsTagShowsGuideVideosCommentsAndJoin() throws Exception {
        String n = uniq();
        Map<String, Object> me = signIn("Me" + n), other = b.addUser(phone(), "secret", "Other" + n);
        Map<String, Object> guide = video(other, "How to join " + n, null, null);
        // guideVideoIds and the banner image give the detail page a guide-video list and a banner
        // to show.
        Map<String, Object> rec = b.addParty(map("title", "Coast race " + n, "subject", "Coast" + n, "type", 0, "canComment", true,
                "bannerImageHref", b.baseUrl() + "static/banner.jpg", "guideVideoIds", Collections.singletonList(guide.get("id"))));
        for (int i = 1; i <= 5; i++) video(other, "Coast run " + i + n, null, null, "subject", "Coast" + n);
        b.put("noticeComments", map("noticeId", rec.get("id"), "userId", other.get("id"), "text", "Go " + n));
        // PartyVideoAct is opened only by the party's subject as its "tag" extra, so it has to
        // look up the party and its videos.
        PartyVideoAct tag = TestSupport.launch(PartyVideoAct.class, new Intent(app, PartyVideoAct.class).putExtra("tag", "Coast" + n));
        waitFor(() -> find(tag.findViewById(R.id.lay_container), R.id.tv_name, "Coast run 5" + n) != null);
        // The join button needs the looked-up party, so the test waits for the party field as well
        // as the video rows.
        waitFor(() -> tag.party != null);
        tag.findViewById(R.id.btn_join_party).performClick();
        // From the tag page, the join tag is the party id and ";0".
        assertEquals(rec.get("id") + ";0", waitForStarted(RecordVideoAct.class).getStringExtra("tag"));
        // Tapping the banner photo starts PartyDetailAct.
        tag.findViewById(R.id.iv_photo).performClick();

        PartyDetailAct act = TestSupport.launch(PartyDetailAct.class, waitForStarted(PartyDetailAct.class));
        assertEquals("Coast race " + n, ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        View comments = act.findViewById(R.id.party_detail_bottom_recycleview);
        // The detail page fills three lists separately (guide videos, subject videos, comments),
        // and the test waits for all of them.
        waitFor(() -> find(act.findViewById(R.id.party_web_item_recycleview), R.id.tv_name, "How to join " + n) != null
                && find(act.findViewById(R.id.recycler_view), R.id.tv_name, "Coast run 5" + n) != null
                && find(comments, R.id.tv_content, "Go " + n) != null);
        row(find(comments, R.id.tv_content, "Go " + n)).findViewById(R.id.newcomment_btn_comment_reply).performClick();
        waitFor(() -> has("noticeCommentFavors", "userId", me.get("id")));
        act.findViewById(R.id.party_detail_bottom_giveComment).performClick();
        View bar = act.findViewById(R.id.party_detail_comment_bar);
        ((EditText) bar.findViewById(R.id.et_input)).setText("Count me in " + n);
        bar.findViewById(R.id.btn_complete).performClick();
        waitFor(() -> find(comments, R.id.tv_content, "Count me in " + n) != null);
        assertTrue(has("noticeComments", "noticeId", rec.get("id"), "userId", me.get("id")));
        act.findViewById(R.id.btn_join_party).performClick();
        // On the detail page, the join tag carries the subject after the id, unlike the ";0" from
        // the tag page.
        assertEquals(rec.get("id") + ";Coast" + n, waitForStarted(RecordVideoAct.class).getStringExtra("tag"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.party_detail_bottom_img_more).getVisibility());
        act.findViewById(R.id.party_detail_bottom_img_more).performClick();
        // "more" here passes the subject in the "party_subject" extra.
        assertEquals("Coast" + n, waitForStarted(FindMorePartyDetailAct.class).getStringExtra("party_subject"));
    }

    @Test
    public void partyPageByIdLoadsThePartyAndSendsSignedOutUsersToLogin() {
        String n = uniq();
        // No signIn in this test, so comment actions run as a signed-out user.
        Map<String, Object> rec = b.addParty(map("title", "Night market " + n, "subject", "Night" + n, "type", 0, "canComment", true));
        PartyDetailAct act = TestSupport.launch(PartyDetailAct.class, new Intent(app, PartyDetailAct.class).putExtra("data", (String) rec.get("id")));
        // The "give comment" button becomes shown only once the party loaded from the "data" id
        // has been bound.
        waitFor(() -> act.findViewById(R.id.party_detail_bottom_giveComment).isShown());
        assertEquals("Night market " + n, ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_join_party).getVisibility());
        // A signed-out user is sent to LoginAct, and the comment bar stays hidden.
        act.findViewById(R.id.party_detail_bottom_giveComment).performClick();
        waitForStarted(LoginAct.class);
        assertEquals(View.GONE, act.findViewById(R.id.party_detail_comment_bar).getVisibility());
    }

    /** The party as the app reads it from the stand-in. */
    private Party party(Map<String, Object> rec) throws Exception {
        // The JSON comes from the same noticeDetailPrefixUrl the app uses, so onTopicsClick gets
        // the party exactly as the app would parse it.
        String json = new String(new URL(APPConstant.noticeDetailPrefixUrl + rec.get("id") + "/detail").openStream().readAllBytes(), StandardCharsets.UTF_8);
        Party p = JSON.parseObject(json, Party.class);
        // The parsed party must carry its links, or the test fails here.
        assertNotNull(p.getLinks());
        return p;
    }

    @Test
    public void partyPageLikesEachOfTwoComments() {
        String n = uniq();
        Map<String, Object> me = signIn("Me" + n), other = b.addUser(phone(), "secret", "Other" + n);
        Map<String, Object> rec = b.addParty(map("title", "Hill run " + n, "subject", "Hill" + n, "type", 0, "canComment", true));
        Map<String, Object> older = b.put("noticeComments", map("noticeId", rec.get("id"), "userId", other.get("id"), "text", "Downhill " + n));
        Map<String, Object> newest = b.put("noticeComments", map("noticeId", rec.get("id"), "userId", other.get("id"), "text", "Uphill " + n));
        PartyDetailAct act = TestSupport.launch(PartyDetailAct.class, new Intent(app, PartyDetailAct.class).putExtra("data", (String) rec.get("id")));
        RecyclerView comments = (RecyclerView) act.findViewById(R.id.party_detail_bottom_recycleview);
        waitFor(() -> find(comments, R.id.tv_content, "Uphill " + n) != null);
        ImageView like = (ImageView) row(find(comments, R.id.tv_content, "Uphill " + n)).findViewById(R.id.newcomment_btn_comment_reply);
        assertEquals(R.drawable.nav_menu_pre_zan_2x, shadowOf(like.getDrawable()).getCreatedFromResId()); // not liked yet

        // like the newest comment, then the other one
        click(row(find(comments, R.id.tv_content, "Uphill " + n)).findViewById(R.id.newcomment_btn_comment_reply));
        // The favor must name the newest comment's id, not just the user.
        waitFor(() -> has("noticeCommentFavors", "userId", me.get("id"), "noticeCommentId", newest.get("id")));
        // The scroll is repeated on every poll until the "Downhill" row is laid out and found.
        waitFor(() -> {
            comments.scrollToPosition(1);
            return find(comments, R.id.tv_content, "Downhill " + n) != null;
        });
        View down = row(find(comments, R.id.tv_content, "Downhill " + n));
        click(down.findViewById(R.id.newcomment_btn_comment_reply));
        // The test waits both for the stored favor on the older comment and for the row's like
        // count to read "1".
        waitFor(() -> has("noticeCommentFavors", "userId", me.get("id"), "noticeCommentId", older.get("id"))
                && "1".equals(((TextView) down.findViewById(R.id.newcomment_tv_zan_count)).getText().toString()));
    }
}

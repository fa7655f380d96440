// Stand-in for the app's REST backend: the home feed, video detail, comments, likes, collects,
// follows, media centres, the choiceness list and reports. Stored records:
// travelVideos {userId, name, summary, intro, imageHref, videoHref, videoDuration, width, height,
// viewedCount, poi, videoTags/videoTypes/topicTypeList [{id, name}]}, follows {userId, targetId},
// favors (likes) and favorites (collects) {userId, travelVideoId}, comments {userId,
// travelVideoId, text, commentId (the one replied to)}, commentReports {userId, commentId, report},
// videoReports {userId, travelVideoId, report}, travelVideoStatistics {travelVideoId, device}
// (plays). Operator content: media users are users with
// role 1 (recommended "1" puts them in the recommendations), recommendations {id = a travel
// video's id} (the choiceness list, travelJxVideos/{id} and travelVideos/recommend).
package com.garbetix.vision.backend;

import com.garbetix.vision.backend.Backend.Err;
import com.garbetix.vision.backend.Backend.Req;
import com.garbetix.vision.util.APPConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.garbetix.vision.backend.Backend.USERS;
import static com.garbetix.vision.backend.Endpoints.is;
import static com.garbetix.vision.backend.Endpoints.num;

final class FeedEndpoints {
    static final String VIDEOS = "travelVideos", FOLLOWS = "follows", FAVORS = "favors", FAVORITES = "favorites",
            COMMENTS = "comments", RECOMMENDATIONS = "recommendations";
    private final Endpoints e;
    private final Backend b;

    FeedEndpoints(Endpoints e, Backend b) {
        this.e = e;
        this.b = b;
        e.on("GET", APPConstant.travelVideosByAllMediaUrl, this::feed);
        e.on("GET", APPConstant.recommendMediaUsersUrl, r -> mediaUsers(r, true, false, false));
        e.on("GET", APPConstant.recommendMediaUsersWithVideosUrl, r -> mediaUsers(r, true, false, true));
        e.on("GET", APPConstant.allMediaUsersUrl, r -> mediaUsers(r, false, false, false));
        e.on("GET", APPConstant.followedMediaUsersUrl, r -> mediaUsers(r, false, true, false));
        e.on("GET", APPConstant.usersUrl + "/{}", r -> e.userOut(e.need(USERS, r.vars.get(0)), e.auth(r, false)));
        e.on("POST", APPConstant.followsUrl, r -> follow(r, true));
        e.on("DELETE", APPConstant.followsUrl, r -> follow(r, false));
        e.on("GET", APPConstant.travelVideosUrl + "/{}", r -> detail(r, r.vars.get(0)));
        e.on("GET", APPConstant.travelJxVideosUrl + "/{}", r -> detail(r, (String) e.need(RECOMMENDATIONS, r.vars.get(0)).get("id")));
        e.on("GET", APPConstant.travelVideosByUserUrl, this::byUser);
        e.on("GET", APPConstant.otherMediaVideosUrl, this::otherMedia);
        e.on("GET", APPConstant.othersByTypeVideosUrl, this::othersByType);
        e.on("GET", APPConstant.randomHotVideosUrl, this::randomHot);
        e.on("GET", APPConstant.hotVideosUrl, this::hot);
        e.on("GET", APPConstant.recommendationVideosUrl, this::recommendations);
        e.on("GET", APPConstant.travelVideosUrl + "/recommend", this::recommendations);
        e.on("POST", APPConstant.BASE_URL + "travelVideoStatistics", this::played);
        e.on("POST", APPConstant.favorsUrl, r -> mark(r, FAVORS, true));
        e.on("GET", APPConstant.favorsDoFavorUrl, r -> mark(r, FAVORS, true));
        e.on("DELETE", APPConstant.favorsUrl, r -> mark(r, FAVORS, false));
        e.on("GET", APPConstant.favorsUrl, this::likers);
        e.on("GET", APPConstant.favoritesSaveUrl, r -> {
            mark(r, FAVORITES, true);
            return null;
        });
        e.on("POST", APPConstant.favoritesUrl, r -> {
            mark(r, FAVORITES, true);
            return null;
        });
        e.on("DELETE", APPConstant.favoritesUrl, r -> {
            mark(r, FAVORITES, false);
            return null;
        });
        e.on("GET", APPConstant.commentsUrl, this::comments);
        e.on("POST", APPConstant.commentsUrl, this::addComment);
        e.on("DELETE", APPConstant.commentsUrl + "/{}", this::deleteComment);
        e.on("POST", APPConstant.spotCommentsUrl + "/{}/report", r -> report(r, "commentReports", "commentId", e.need(COMMENTS, r.vars.get(0))));
        e.on("POST", APPConstant.travelVideoReportUrl, r -> report(r, "videoReports", "travelVideoId", e.need(VIDEOS, r.vars.get(0))));
    }

    private boolean isMedia(Object userId) {
        Map<String, Object> u = b.table(USERS).get(String.valueOf(userId));
        return u != null && num(u.get("role"), 0) == 1;
    }

    static <T> List<T> newestFirst(List<T> l) {
        Collections.reverse(l);
        return l;
    }

    /** A video as the app's Video / ConcernModel read it: counts, the viewer's marks, the owner (also as u* fields), likers. */
    Map<String, Object> videoOut(Map<String, Object> v, Map<String, Object> viewer) {
        Map<String, Object> o = Backend.plainMap(v);
        Object id = v.get("id");
        List<Map<String, Object>> favors = b.find(FAVORS, f -> is(f.get("travelVideoId"), id));
        o.put("travelVideoId", id);
        o.put("favorCount", favors.size());
        o.put("commentCount", b.find(COMMENTS, c -> is(c.get("travelVideoId"), id)).size());
        o.put("favored", viewer != null && favors.stream().anyMatch(f -> is(f.get("userId"), viewer.get("id"))));
        o.put("collected", e.marked(FAVORITES, viewer, "travelVideoId", id));
        List<Object> likers = new ArrayList<>();
        for (Map<String, Object> u : e.linked(newestFirst(favors), USERS, "userId")) likers.add(Collections.singletonMap("user", e.userOut(u, viewer)));
        o.put("favorList", likers);
        for (String k : new String[]{"videoTags", "videoTypes", "topicTypeList"}) o.putIfAbsent(k, new ArrayList<>());
        o.put("links", Collections.singletonMap("share", APPConstant.h5BaseUrl + "travelVideos/" + id));
        Map<String, Object> owner = b.table(USERS).get(String.valueOf(v.get("userId")));
        if (owner != null) {
            Map<String, Object> u = e.userOut(owner, viewer);
            o.put("user", u);
            o.put("uid", u.get("id"));
            o.put("urole", u.get("role"));
            o.put("unickname", u.get("name"));
            o.put("uimageHref", u.get("imageHref"));
            o.put("uintroduction", u.get("introduction"));
            o.put("uvideoCount", u.get("videoCount"));
            o.put("ufollowed", u.get("followed"));
        }
        return o;
    }

    /** GET travelVideosByAllMedia: the videos of the media users the viewer follows, newest first, with their first comments. */
    private Object feed(Req r) {
        Map<String, Object> me = e.auth(r, false);
        List<Map<String, Object>> l = newestFirst(b.find(VIDEOS, v -> isMedia(v.get("userId")) && e.marked(FOLLOWS, me, "targetId", v.get("userId"))));
        return e.page(l, r, v -> {
            Map<String, Object> o = videoOut(v, me);
            List<Object> comments = new ArrayList<>();
            for (Map<String, Object> c : newestFirst(b.find(COMMENTS, c -> is(c.get("travelVideoId"), v.get("id")))))
                if (comments.size() < 3) comments.add(e.commentOut(c, true));
            o.put("commentList", comments);
            return o;
        });
    }

    /** Media users (role 1), newest first: the recommended ones, all, or those the viewer follows; optionally with their latest videos (tvList). */
    private Object mediaUsers(Req r, boolean recommended, boolean followed, boolean withVideos) {
        Map<String, Object> me = followed ? e.user(r) : e.auth(r, false);
        List<Map<String, Object>> l = newestFirst(b.find(USERS, u -> num(u.get("role"), 0) == 1 && (!recommended || is(u.get("recommended"), "1"))
                && (!followed || e.marked(FOLLOWS, me, "targetId", u.get("id")))));
        return e.page(l, r, u -> {
            Map<String, Object> o = e.userOut(u, me);
            if (withVideos) {
                List<Object> tv = new ArrayList<>();
                for (Map<String, Object> v : newestFirst(b.find(VIDEOS, v -> is(v.get("userId"), u.get("id"))))) if (tv.size() < 10) tv.add(v);
                o.put("tvList", tv);
            }
            return o;
        });
    }

    /** POST / DELETE follows: targetId. */
    private Object follow(Req r, boolean on) {
        Map<String, Object> me = e.user(r);
        String target = r.need("targetId");
        e.need(USERS, target);
        if (is(target, me.get("id"))) throw new Err(422, "follow_self", "You cannot follow yourself");
        e.mark(FOLLOWS, me, "targetId", target, on);
        return null;
    }

    /** GET travelVideos/{id}: one video; each read counts as a view. */
    private Object detail(Req r, String id) {
        Map<String, Object> v = e.need(VIDEOS, id);
        v.put("viewedCount", num(v.get("viewedCount"), 0) + 1);
        return videoOut(v, e.auth(r, false));
    }

    private Object videos(Req r, List<Map<String, Object>> l) {
        Map<String, Object> me = e.auth(r, false);
        return e.page(l, r, v -> videoOut(v, me));
    }

    private static Comparator<Map<String, Object>> byViews() {
        return Comparator.comparingLong((Map<String, Object> v) -> num(v.get("viewedCount"), 0)).reversed();
    }

    /** GET travelVideos/byUser: userId; flag true sorts by views, false by time (newest first). */
    private Object byUser(Req r) {
        String user = r.need("userId");
        List<Map<String, Object>> l = newestFirst(b.find(VIDEOS, v -> is(v.get("userId"), user)));
        if (Boolean.parseBoolean(r.p("flag"))) l.sort(byViews());
        return videos(r, l);
    }

    /** GET travelVideos/otherMedia: the other videos of currVideoUserId, newest first. */
    private Object otherMedia(Req r) {
        String user = r.need("currVideoUserId"), current = r.p("currVideoId");
        return videos(r, newestFirst(b.find(VIDEOS, v -> is(v.get("userId"), user) && !is(v.get("id"), current))));
    }

    /** GET travelVideos/othersByType: other videos sharing one of typeIds (comma list), most viewed first. */
    @SuppressWarnings("unchecked")
    private Object othersByType(Req r) {
        List<String> types = Arrays.asList(r.need("typeIds").split(","));
        String current = r.p("currVideoId");
        List<Map<String, Object>> l = b.find(VIDEOS, v -> !is(v.get("id"), current) && v.get("videoTypes") instanceof List
                && ((List<Map<String, Object>>) v.get("videoTypes")).stream().anyMatch(t -> types.contains(String.valueOf(t.get("id")))));
        l.sort(byViews());
        r.params.remove("sort"); // sorted here ("travelVideo.viewedCount,DESC")
        return videos(r, l);
    }

    /** GET travelVideos/hot: the community tab's videos, most viewed first. */
    private Object hot(Req r) {
        List<Map<String, Object>> l = b.find(VIDEOS, v -> true);
        l.sort(byViews());
        return videos(r, l);
    }

    /** GET travelVideos/hot/random: up to 20 of the most viewed videos, in random order. */
    private Object randomHot(Req r) {
        List<Map<String, Object>> l = b.find(VIDEOS, v -> true);
        l.sort(byViews());
        l = new ArrayList<>(l.subList(0, Math.min(20, l.size())));
        Collections.shuffle(l);
        return videos(r, l);
    }

    /** GET recommendations/travelVideos, or travelVideos/recommend (id: less that video): the recommended videos, newest recommendation first. */
    private Object recommendations(Req r) {
        return videos(r, e.linked(newestFirst(b.find(RECOMMENDATIONS, x -> !is(x.get("id"), r.p("id")))), VIDEOS, "id"));
    }

    /** POST travelVideoStatistics: a play of travelVideoId on a device (0: Android). */
    private Object played(Req r) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("travelVideoId", e.need(VIDEOS, r.need("travelVideoId")).get("id"));
        s.put("device", r.need("device"));
        b.put("travelVideoStatistics", s);
        return null;
    }

    /** Like (favors) or collect (favorites) a video, or take it back: travelVideoId; answers the viewer with "favored". */
    private Object mark(Req r, String table, boolean on) {
        Map<String, Object> me = e.user(r);
        String video = r.need("travelVideoId");
        e.need(VIDEOS, video);
        e.mark(table, me, "travelVideoId", video, on);
        Map<String, Object> o = e.userOut(me, me);
        o.put("favored", on);
        return o;
    }

    /** GET favors: travelVideoId; the users who liked it, newest like first. */
    private Object likers(Req r) {
        String video = r.need("travelVideoId");
        Map<String, Object> me = e.auth(r, false);
        return e.page(e.linked(newestFirst(b.find(FAVORS, f -> is(f.get("travelVideoId"), video))), USERS, "userId"), r, u -> e.userOut(u, me));
    }

    /** GET comments: travelVideo.id; newest first. */
    private Object comments(Req r) {
        String video = r.need("travelVideo.id");
        return e.page(newestFirst(b.find(COMMENTS, c -> is(c.get("travelVideoId"), video))), r, c -> e.commentOut(c, true));
    }

    /** POST comments: text, travelVideo.id, comment.id (optional: the comment replied to). */
    private Object addComment(Req r) {
        Map<String, Object> me = e.user(r);
        String text = r.need("text").trim(), video = r.need("travelVideo.id"), replied = r.p("comment.id");
        if (text.isEmpty()) throw new Err(400, "bad_request", "The comment is empty");
        e.need(VIDEOS, video);
        if (replied != null && !replied.isEmpty()) e.need(COMMENTS, replied);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("userId", me.get("id"));
        c.put("travelVideoId", video);
        c.put("text", text);
        if (replied != null && !replied.isEmpty()) c.put("commentId", replied);
        r.status = 201;
        return e.commentOut(b.table(COMMENTS).get((String) b.put(COMMENTS, c).get("id")), true);
    }

    /** DELETE comments/{id}: by its author or the video's owner. */
    private Object deleteComment(Req r) {
        Map<String, Object> me = e.user(r), c = e.need(COMMENTS, r.vars.get(0));
        Map<String, Object> v = b.table(VIDEOS).get(String.valueOf(c.get("travelVideoId")));
        if (!is(c.get("userId"), me.get("id")) && (v == null || !is(v.get("userId"), me.get("id")))) {
            throw new Err(403, "forbidden", "Only the author or the video's owner can delete this comment");
        }
        b.table(COMMENTS).remove(r.vars.get(0));
        return null;
    }

    /** POST .../report: report (the reason). */
    private Object report(Req r, String table, String key, Map<String, Object> target) {
        Map<String, Object> rep = new LinkedHashMap<>();
        rep.put("userId", e.user(r).get("id"));
        rep.put(key, target.get("id"));
        rep.put("report", r.need("report"));
        b.put(table, rep);
        return null;
    }
}

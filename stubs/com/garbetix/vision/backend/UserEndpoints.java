// Stand-in for the app's REST backend: the me tab, users' pages, profile photo, follow lists,
// recommended users, collections, folders and honours. Stored records: travelVideos
// {userId, boardId (optional folder), subject, tags, poi {city, lat, lng, ...}, ...}, follows
// {userId, targetId} and favorites {userId, travelVideoId} (written by FeedEndpoints), boards
// {userId, name} (a user's folders; without userId an operator's default board), honors {userId,
// spotId, honor {id, name, imageHref}}, spots {name, ...}.
package com.garbetix.vision.backend;

import com.garbetix.vision.backend.Backend.Err;
import com.garbetix.vision.backend.Backend.Req;
import com.garbetix.vision.util.APPConstant;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static com.garbetix.vision.backend.Backend.USERS;
import static com.garbetix.vision.backend.Endpoints.is;
import static com.garbetix.vision.backend.Endpoints.num;

final class UserEndpoints {
    private static final String VIDEOS = "travelVideos", FOLLOWS = "follows", FAVORITES = "favorites", BOARDS = "boards";
    private final Endpoints e;
    private final Backend b;

    UserEndpoints(Endpoints e, Backend b) {
        this.e = e;
        this.b = b;
        e.on("GET", APPConstant.userSelfUrl, this::self);
        e.on("GET", APPConstant.usersBaseUrl + "{}/timelines", this::timelines);
        e.on("GET", APPConstant.userFollowersUrl, r -> followList(r, "targetId", "userId"));
        e.on("GET", APPConstant.userFollowingUsersUrl, r -> followList(r, "userId", "targetId"));
        e.on("GET", APPConstant.generateTargetFollowUserPageableUrl, this::recommended);
        e.on("POST", APPConstant.batchFollowingsUrl, this::batchFollow);
        e.on("GET", APPConstant.imageUploadTokenUrl, r -> Collections.singletonMap("uptoken", tokenFor(e.user(r))));
        e.on("GET", APPConstant.travelVideosUrl, this::videos);
        e.on("DELETE", APPConstant.travelVideosUrl + "/{}", this::deleteVideo);
        e.on("GET", APPConstant.favoritesUrl, this::favorites);
        e.on("GET", APPConstant.boardsUrl, r -> boards(r, r.need("user.id")));
        e.on("GET", APPConstant.defaultBoardsUrl, r -> boards(r, null));
        e.on("PUT", APPConstant.boardsUrl + "/{}", this::renameBoard);
        e.on("DELETE", APPConstant.boardsUrl + "/{}", this::deleteBoard);
        e.on("GET", APPConstant.userPathPrefixUrl + "{}/honors", this::honors);
    }

    private Map<String, Object> mine(Map<String, Object> record, Map<String, Object> me) {
        if (!is(record.get("userId"), me.get("id"))) throw new Err(403, "forbidden", "Not yours");
        return record;
    }

    /** Newest first; records made in the same millisecond, last made first. */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l) {
        Collections.reverse(l);
        l.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get("createdDate"), 0)).reversed());
        return l;
    }

    /** A video as the app's Video reads it: its owner and whether the viewer collected it. */
    private Map<String, Object> videoOut(Map<String, Object> v, Map<String, Object> viewer) {
        Map<String, Object> o = Backend.plainMap(v);
        Map<String, Object> owner = b.table(USERS).get(String.valueOf(v.get("userId")));
        if (owner != null) o.put("user", e.userOut(owner, viewer));
        o.put("travelVideoId", v.get("id"));
        o.put("collected", e.marked(FAVORITES, viewer, "travelVideoId", v.get("id")));
        return o;
    }

    /** GET users/self: Endpoints' user answer, with the counts of the user's collects and folders. */
    private Object self(Req r) {
        Map<String, Object> me = e.user(r), out = e.userOut(me, me);
        out.put("collectCount", b.find(FAVORITES, f -> is(f.get("userId"), me.get("id"))).size());
        out.put("boardCount", b.find(BOARDS, x -> is(x.get("userId"), me.get("id"))).size());
        return out;
    }

    /** An upload token for the signed-in user (the stand-in's OSS takes the app's key pair; the token is only handed out). */
    private String tokenFor(Map<String, Object> me) {
        return me.get("id") + ":" + Backend.newToken();
    }

    /** GET users/{id}/timelines: the user's videos, newest first, grouped by day and city (TravelVideos). */
    @SuppressWarnings("unchecked")
    private Object timelines(Req r) {
        String id = r.vars.get(0);
        e.need(USERS, id);
        Map<String, Object> viewer = e.auth(r, false);
        List<Map<String, Object>> groups = new ArrayList<>();
        Map<String, Object> last = null;
        for (Map<String, Object> v : newestFirst(b.find(VIDEOS, v -> is(v.get("userId"), id)))) {
            long time = num(v.get("createdDate"), 0);
            Object city = v.get("poi") instanceof Map ? ((Map<?, ?>) v.get("poi")).get("city") : null;
            if (last == null || !Objects.equals(last.get("city"), city) || !day(time).equals(day(num(last.get("time"), 0)))) {
                last = new LinkedHashMap<>();
                last.put("city", city);
                last.put("time", time);
                last.put("travelVideos", new ArrayList<>());
                groups.add(last);
            }
            ((List<Object>) last.get("travelVideos")).add(videoOut(v, viewer));
        }
        return e.page(groups, r, g -> g);
    }

    private static Object day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** GET users/{id}/followers or /followings: the users on the other side of the follows, newest first. */
    private Object followList(Req r, String self, String other) {
        String id = r.vars.get(0);
        e.need(USERS, id);
        Map<String, Object> viewer = e.auth(r, false);
        return e.page(e.linked(newestFirst(b.find(FOLLOWS, f -> is(f.get(self), id))), USERS, other), r, u -> e.userOut(u, viewer));
    }

    /** GET recommendedUsers/targets/pageable: the users the viewer does not follow yet, most followed first. */
    private Object recommended(Req r) {
        Map<String, Object> me = e.user(r);
        List<Map<String, Object>> l = b.find(USERS, u -> !is(u.get("id"), me.get("id")) && !e.marked(FOLLOWS, me, "targetId", u.get("id")));
        l.sort(Comparator.comparingInt((Map<String, Object> u) -> b.find(FOLLOWS, f -> is(f.get("targetId"), u.get("id"))).size()).reversed());
        return e.page(l, r, u -> e.userOut(u, me));
    }

    /** POST follows/batch: idStr, a comma list of user ids to follow. */
    private Object batchFollow(Req r) {
        Map<String, Object> me = e.user(r);
        for (String id : r.need("idStr").split(",")) {
            if (!id.isEmpty() && !is(id, me.get("id")) && b.table(USERS).containsKey(id)) e.mark(FOLLOWS, me, "targetId", id, true);
        }
        return null;
    }

    /**
     * GET travelVideos: the shared video list. Filters user.id, board.id, subject, tags, followed
     * (the viewer's followings); sort createdDate,DESC or nearby (lat, lng). statusm index/history
     * lists the open (index) or all (history) topics instead.
     */
    private Object videos(Req r) {
        String status = r.p("statusm");
        if (status != null) {
            // index: the topics open to join (expire 1, as TopicDetailActivity reads it); history: all of them
            boolean open = status.equals("index");
            return e.page(newestFirst(b.find("topics", t -> !open || num(t.get("expire"), 0) == 1)), r, Backend::plainMap);
        }
        Map<String, Object> viewer = Boolean.parseBoolean(r.p("followed")) ? e.user(r) : e.auth(r, false);
        String user = r.p("user.id"), board = r.p("board.id"), subject = r.p("subject"), tags = r.p("tags");
        List<Map<String, Object>> l = newestFirst(b.find(VIDEOS, v -> (user == null || is(v.get("userId"), user))
                && (board == null || is(v.get("boardId"), board)) && (subject == null || is(v.get("subject"), subject))
                && (tags == null || String.valueOf(v.get("tags")).contains(tags))
                && (!Boolean.parseBoolean(r.p("followed")) || e.marked(FOLLOWS, viewer, "targetId", v.get("userId")))));
        if ("nearby".equals(r.p("sort"))) {
            double lat = Double.parseDouble(r.need("lat")), lng = Double.parseDouble(r.need("lng"));
            l.sort(Comparator.comparingDouble(v -> distance(v, lat, lng)));
            r.params.remove("sort");
        }
        return e.page(l, r, v -> videoOut(v, viewer));
    }

    private static double distance(Map<String, Object> v, double lat, double lng) {
        if (!(v.get("poi") instanceof Map)) return Double.MAX_VALUE;
        Map<?, ?> p = (Map<?, ?>) v.get("poi");
        double dLat = toD(p.get("lat")) - lat, dLng = (toD(p.get("lng")) - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }

    private static double toD(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.MAX_VALUE / 4;
    }

    /** DELETE travelVideos/{id}: the owner's own video; its collects go with it. */
    private Object deleteVideo(Req r) {
        String id = r.vars.get(0);
        mine(e.need(VIDEOS, id), e.user(r));
        b.table(VIDEOS).remove(id);
        for (Map<String, Object> f : b.find(FAVORITES, f -> is(f.get("travelVideoId"), id))) b.table(FAVORITES).remove((String) f.get("id"));
        return null;
    }

    /** GET favorites: the videos the signed-in user collected, newest collect first. */
    private Object favorites(Req r) {
        Map<String, Object> me = e.user(r);
        return e.page(e.linked(newestFirst(b.find(FAVORITES, f -> is(f.get("userId"), me.get("id")))), VIDEOS, "travelVideoId"), r, v -> videoOut(v, me));
    }

    /** GET boards?user.id= (a user's folders) or boards/default (userId null): VideoFolder with count and the newest cover. */
    private Object boards(Req r, String user) {
        List<Map<String, Object>> l = b.find(BOARDS, x -> user == null ? x.get("userId") == null : is(x.get("userId"), user));
        return e.page(l, r, x -> {
            List<Map<String, Object>> in = newestFirst(b.find(VIDEOS, v -> is(v.get("boardId"), x.get("id"))));
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", x.get("id"));
            o.put("name", x.get("name"));
            o.put("count", in.size());
            o.put("imageHref", in.isEmpty() ? null : in.get(0).get("imageHref"));
            return o;
        });
    }

    /** PUT boards/{id}: name. */
    private Object renameBoard(Req r) {
        Map<String, Object> x = mine(e.need(BOARDS, r.vars.get(0)), e.user(r));
        x.put("name", r.need("name"));
        return Backend.plainMap(x);
    }

    /** DELETE boards/{id}: its videos stay, out of the folder. */
    private Object deleteBoard(Req r) {
        String id = r.vars.get(0);
        mine(e.need(BOARDS, id), e.user(r));
        b.table(BOARDS).remove(id);
        for (Map<String, Object> v : b.find(VIDEOS, v -> is(v.get("boardId"), id))) v.remove("boardId");
        return null;
    }

    /** GET {userPathPrefixUrl}{userId}/honors: the user's honours (HonorModel: honor, spot, createdDate), newest first. */
    private Object honors(Req r) {
        String id = r.vars.get(0);
        return e.page(newestFirst(b.find("honors", h -> is(h.get("userId"), id))), r, h -> {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("honor", Backend.plain(h.get("honor")));
            o.put("spot", Backend.plainMap(b.table("spots").get(String.valueOf(h.get("spotId")))));
            o.put("createdDate", h.get("createdDate"));
            return o;
        });
    }
}

// Stand-in for the app's REST backend: places (spots), their likes, collects, comments and honour
// rolls, destinations, must-visit lists and "where to go". Operator content, filled
// through Backend.put: spots {name, summary, label, sketch, imageHref, videoHref, viewedCount, poi {poiName,
// address, province, city, region, lat, lng}, links {intro}, travelVideoId (its feature video),
// destId}; honors {userId, spotId, honor {id, name, imageHref, tabImageHref}} (a user's honour at a
// spot, as UserEndpoints reads them); dests {name, imageHref, hot, abroad, lat, lng}; mustVisits
// {name, label, sketch, imageHref, spotIds [..]}. A spot's videos are the travelVideos with its
// spotId or its poi's name. Stored from the app: favorSpots (likes) and favoriteSpots (collects)
// {userId, spotId}; spot comments go in FeedEndpoints' comments table as {userId, spotId, text,
// commentId}, so the shared comment report route serves them too.
package com.garbetix.vision.backend;

import com.garbetix.vision.backend.Backend.Err;
import com.garbetix.vision.backend.Backend.Req;
import com.garbetix.vision.util.APPConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.garbetix.vision.backend.Backend.USERS;
import static com.garbetix.vision.backend.Endpoints.is;
import static com.garbetix.vision.backend.Endpoints.num;
import static com.garbetix.vision.backend.FeedEndpoints.COMMENTS;
import static com.garbetix.vision.backend.FeedEndpoints.FAVORITES;
import static com.garbetix.vision.backend.FeedEndpoints.FAVORS;
import static com.garbetix.vision.backend.FeedEndpoints.FOLLOWS;
import static com.garbetix.vision.backend.FeedEndpoints.VIDEOS;
import static com.garbetix.vision.backend.FeedEndpoints.newestFirst;

final class PlaceEndpoints {
    static final String SPOTS = "spots", HONORS = "honors", DESTS = "dests", MUST_VISITS = "mustVisits",
            SPOT_LIKES = "favorSpots", SPOT_COLLECTS = "favoriteSpots";
    private final Endpoints e;
    private final Backend b;

    PlaceEndpoints(Endpoints e, Backend b) {
        this.e = e;
        this.b = b;
        e.on("GET", APPConstant.spotsUrl, r -> spots(r, b.find(SPOTS, s -> true)));
        e.on("GET", APPConstant.spotsUrl + "/{}", this::spot);
        e.on("GET", APPConstant.spotsUrl + "/{}/travelVideos", r -> {
            Map<String, Object> me = e.auth(r, false);
            return e.page(spotVideos(e.need(SPOTS, r.vars.get(0))), r, v -> videoOut(v, me));
        });
        e.on("GET", APPConstant.spotsUrl + "/{}/honors", this::honorKinds);
        e.on("GET", APPConstant.spotsUrl + "/{}/users", this::honorUsers);
        e.on("GET", APPConstant.favorSpotsUrl, r -> {
            String spot = r.need("spotId");
            return e.page(e.linked(newestFirst(b.find(SPOT_LIKES, f -> is(f.get("spotId"), spot))), USERS, "userId"), r, u -> e.userOut(u, null));
        });
        e.on("POST", APPConstant.favorSpotsUrl, r -> markSpot(r, SPOT_LIKES, true));
        e.on("DELETE", APPConstant.favorSpotsUrl, r -> markSpot(r, SPOT_LIKES, false));
        e.on("POST", APPConstant.favoriteSpotsUrl, r -> markSpot(r, SPOT_COLLECTS, true));
        e.on("DELETE", APPConstant.favoriteSpotsUrl, r -> markSpot(r, SPOT_COLLECTS, false));
        e.on("GET", APPConstant.favoriteSpotsUrl, r -> {
            Map<String, Object> me = e.user(r);
            return spots(r, e.linked(newestFirst(b.find(SPOT_COLLECTS, f -> is(f.get("userId"), me.get("id")))), SPOTS, "spotId"));
        });
        e.on("GET", APPConstant.spotCommentsUrl, r -> {
            String spot = r.need("spot.id");
            return e.page(newestFirst(b.find(COMMENTS, c -> is(c.get("spotId"), spot))), r, c -> e.commentOut(c, true));
        });
        e.on("POST", APPConstant.spotCommentsUrl, this::addComment);
        e.on("DELETE", APPConstant.spotCommentsUrl + "/{}", r -> {
            Map<String, Object> c = e.need(COMMENTS, r.vars.get(0));
            if (c.get("spotId") == null || !is(c.get("userId"), e.user(r).get("id"))) throw new Err(403, "forbidden", "Only the author can delete this comment");
            b.table(COMMENTS).remove(r.vars.get(0));
            return null;
        });
        // destinations: type 0 the hot ones, 1 those at home, 2 those abroad
        e.on("GET", APPConstant.destNamesUrl, r -> {
            int type = r.i("type", 0);
            return names(r, b.find(DESTS, d -> type == 0 ? Boolean.TRUE.equals(d.get("hot")) : Boolean.TRUE.equals(d.get("abroad")) == (type == 2)));
        });
        e.on("GET", APPConstant.destNamesUrl + "/{}", r -> {
            Map<String, Object> d = b.first(DESTS, x -> r.vars.get(0).equals(x.get("name")));
            if (d == null) throw new Err(404, "not_found", "No destination " + r.vars.get(0));
            return Backend.plainMap(d);
        });
        e.on("GET", APPConstant.SEARCH_DEST_URL, r -> {
            String k = r.need("keyword");
            return names(r, b.find(DESTS, d -> String.valueOf(d.get("name")).contains(k)));
        });
        e.on("GET", APPConstant.localDestsUrl, this::localDest);
        e.on("GET", APPConstant.destSpotsUrl, r -> spots(r, b.find(SPOTS, s -> is(s.get("destId"), r.vars.get(0)))));
        e.on("GET", APPConstant.mustVisitsUrl, r -> e.page(b.find(MUST_VISITS, x -> true), r, Backend::plainMap));
        e.on("GET", APPConstant.mustVisitsUrl + "/{}/spots", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            Object ids = e.need(MUST_VISITS, r.vars.get(0)).get("spotIds");
            for (Object id : ids instanceof List ? (List<?>) ids : Collections.emptyList()) l.add(b.table(SPOTS).get(String.valueOf(id)));
            l.removeIf(s -> s == null);
            return spots(r, l);
        });
        // where to go: the videos of the users the viewer follows, newest first
        e.on("GET", APPConstant.wantToGoVideosUrl, r -> {
            Map<String, Object> me = e.user(r);
            return e.page(newestFirst(b.find(VIDEOS, v -> e.marked(FOLLOWS, me, "targetId", v.get("userId")))), r, v -> videoOut(v, me));
        });
    }

    private static Object poiName(Object poi) {
        return poi instanceof Map ? ((Map<?, ?>) poi).get("poiName") : null;
    }

    private List<Map<String, Object>> spotVideos(Map<String, Object> s) {
        Object name = poiName(s.get("poi"));
        return newestFirst(b.find(VIDEOS, v -> is(v.get("spotId"), s.get("id")) || is(poiName(v.get("poi")), name)));
    }

    /** A video as the app's Video reads it: owner, counts and the viewer's marks. */
    private Map<String, Object> videoOut(Map<String, Object> v, Map<String, Object> me) {
        Map<String, Object> o = Backend.plainMap(v);
        Object id = v.get("id");
        Map<String, Object> owner = b.table(USERS).get(String.valueOf(v.get("userId")));
        if (owner != null) o.put("user", e.userOut(owner, me));
        o.put("travelVideoId", id);
        o.put("favorCount", b.find(FAVORS, f -> is(f.get("travelVideoId"), id)).size());
        o.put("commentCount", b.find(COMMENTS, c -> is(c.get("travelVideoId"), id)).size());
        o.put("favored", e.marked(FAVORS, me, "travelVideoId", id));
        o.put("collected", e.marked(FAVORITES, me, "travelVideoId", id));
        return o;
    }

    /** A spot as GoodPlaceBean / GoodPlaceDetailBean read it. */
    private Map<String, Object> spotOut(Map<String, Object> s, Map<String, Object> me) {
        Map<String, Object> o = Backend.plainMap(s);
        Object id = s.get("id");
        o.put("videoCount", spotVideos(s).size());
        o.put("favorCount", b.find(SPOT_LIKES, f -> is(f.get("spotId"), id)).size());
        o.put("commentCount", b.find(COMMENTS, c -> is(c.get("spotId"), id)).size());
        o.put("favored", e.marked(SPOT_LIKES, me, "spotId", id));
        o.put("collected", e.marked(SPOT_COLLECTS, me, "spotId", id));
        Map<String, Object> v = b.table(VIDEOS).get(String.valueOf(s.get("travelVideoId")));
        if (v != null) o.put("travelVideo", videoOut(v, me));
        return o;
    }

    private Object spots(Req r, List<Map<String, Object>> l) {
        Map<String, Object> me = e.auth(r, false);
        return e.page(l, r, s -> spotOut(s, me));
    }

    private Object names(Req r, List<Map<String, Object>> l) {
        return e.page(l, r, d -> d.get("name"));
    }

    /** GET spots/{id}: one spot; each read counts as a view. */
    private Object spot(Req r) {
        Map<String, Object> s = e.need(SPOTS, r.vars.get(0));
        s.put("viewedCount", num(s.get("viewedCount"), 0) + 1);
        return spotOut(s, e.auth(r, false));
    }

    /** GET spots/{id}/honors: the kinds of honour given at the spot, each with the number of users holding it. */
    @SuppressWarnings("unchecked")
    private Object honorKinds(Req r) {
        String spot = (String) e.need(SPOTS, r.vars.get(0)).get("id");
        Map<String, Map<String, Object>> kinds = new LinkedHashMap<>();
        for (Map<String, Object> h : b.find(HONORS, h -> is(h.get("spotId"), spot) && h.get("honor") instanceof Map)) {
            Map<String, Object> honor = (Map<String, Object>) h.get("honor");
            Map<String, Object> k = kinds.computeIfAbsent(String.valueOf(honor.get("id")), x -> Backend.plainMap(honor));
            k.put("count", num(k.get("count"), 0) + 1);
        }
        return e.page(new ArrayList<>(kinds.values()), r, k -> k);
    }

    /** GET spots/{id}/users: the users holding an honour at the spot (honorId: of that honour), newest first. */
    private Object honorUsers(Req r) {
        String spot = (String) e.need(SPOTS, r.vars.get(0)).get("id"), honorId = r.p("honorId");
        return e.page(newestFirst(b.find(HONORS, h -> is(h.get("spotId"), spot) && h.get("honor") instanceof Map
                && (honorId == null || honorId.isEmpty() || is(((Map<?, ?>) h.get("honor")).get("id"), honorId)))), r, h -> {
            Map<String, Object> u = b.table(USERS).get(String.valueOf(h.get("userId"))), o = new LinkedHashMap<>();
            o.put("id", h.get("userId"));
            o.put("name", u == null ? null : u.get("name"));
            o.put("imageHref", u == null ? null : u.get("imageHref"));
            o.put("tabImageHref", ((Map<?, ?>) h.get("honor")).get("tabImageHref"));
            return o;
        });
    }

    /** Like or collect a spot, or take it back: spotId. */
    private Object markSpot(Req r, String table, boolean on) {
        Map<String, Object> me = e.user(r);
        String spot = r.need("spotId");
        e.need(SPOTS, spot);
        e.mark(table, me, "spotId", spot, on);
        return null;
    }

    /** POST spotComments: text, spot.id, comment.id (optional: the comment replied to). */
    private Object addComment(Req r) {
        Map<String, Object> me = e.user(r);
        String text = r.p("text") == null ? "" : r.p("text").trim(), spot = r.need("spot.id"), replied = r.p("comment.id");
        if (text.isEmpty()) throw new Err(400, "bad_request", "The comment is empty");
        e.need(SPOTS, spot);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("userId", me.get("id"));
        c.put("spotId", spot);
        c.put("text", text);
        if (replied != null && !replied.isEmpty()) c.put("commentId", e.need(COMMENTS, replied).get("id"));
        r.status = 201;
        return e.commentOut(b.table(COMMENTS).get((String) b.put(COMMENTS, c).get("id")), true);
    }

    /** GET dests/local: lat, lng; the destination nearest to them, or nothing without a position. */
    private Object localDest(Req r) {
        if (r.p("lat") == null || r.p("lng") == null) return null;
        double lat = Double.parseDouble(r.p("lat")), lng = Double.parseDouble(r.p("lng"));
        List<Map<String, Object>> l = b.find(DESTS, d -> d.get("lat") instanceof Number && d.get("lng") instanceof Number);
        l.sort(Comparator.comparingDouble(d -> Math.pow(((Number) d.get("lat")).doubleValue() - lat, 2)
                + Math.pow((((Number) d.get("lng")).doubleValue() - lng) * Math.cos(Math.toRadians(lat)), 2)));
        return l.isEmpty() ? null : Backend.plainMap(l.get(0));
    }
}

// Stand-in for the app's REST backend: recording and publishing. Operator content: bgms
// {name, tag, musicHref, duration, first}, videoTags {name, imageHref, intro}, videoTypes {name},
// pois {poiName, address, province, city, region, lat, lng}; boards {userId, name} are the user's
// folders; topics (to join) are listed by UserEndpoints' GET travelVideos. POST joinTopics stores a
// travelVideos record {userId, summary, videoHref, imageHref, poi, fromtype, topicTypeList, noticeId,
// subject} once its video and cover objects are in the OSS store.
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

import static com.garbetix.vision.backend.Backend.PARTIES;

final class RecordEndpoints {
    private final Endpoints e;
    private final Backend b;

    RecordEndpoints(Endpoints e, Backend b) {
        this.e = e;
        this.b = b;
        e.on("GET", APPConstant.bgmsUrl, r -> list(r, "bgms"));
        e.on("GET", APPConstant.videoTagsUrl, r -> list(r, "videoTags"));
        e.on("GET", APPConstant.poisSearchUrl, this::searchPois);
        e.on("GET", APPConstant.poisNearbyUrl, this::nearbyPois);
        e.on("GET", APPConstant.joinTopicInitUrl, this::publishInfo);
        e.on("POST", APPConstant.joinTopicSaveUrl, this::publish);
    }

    private Object list(Req r, String table) {
        return e.page(b.find(table, x -> true), r, Backend::plainMap);
    }

    private static boolean has(Object text, String keyword) {
        return text != null && text.toString().contains(keyword);
    }

    /** GET pois/search: keyword in the name or address. */
    private Object searchPois(Req r) {
        String k = r.need("keyword");
        return e.page(b.find("pois", p -> has(p.get("poiName"), k) || has(p.get("address"), k)), r, Backend::plainMap);
    }

    /** GET pois/nearby: lat, lng; the places within 10 km, nearest first. */
    private Object nearbyPois(Req r) {
        double lat = Double.parseDouble(r.need("lat")), lng = Double.parseDouble(r.need("lng"));
        List<Map<String, Object>> l = b.find("pois", p -> km(p, lat, lng) <= 10);
        l.sort(Comparator.comparingDouble(p -> km(p, lat, lng)));
        return e.page(l, r, Backend::plainMap);
    }

    private static double km(Map<String, Object> p, double lat, double lng) {
        double la = Math.toRadians(((Number) p.get("lat")).doubleValue()), lo = Math.toRadians(((Number) p.get("lng")).doubleValue());
        double a = Math.pow(Math.sin((la - Math.toRadians(lat)) / 2), 2)
                + Math.cos(la) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin((lo - Math.toRadians(lng)) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    /** GET joinTopics/init: the video types to pick from and the user's folders. */
    private Object publishInfo(Req r) {
        Object me = e.user(r).get("id");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("typelist", Backend.plain(b.find("videoTypes", x -> true)));
        o.put("boardlist", Backend.plain(b.find("boards", x -> me.equals(x.get("userId")))));
        return o;
    }

    /**
     * POST joinTopics: summary, poi.*, videoId and imageId (object names under video/ and image/),
     * fromtype (normal, fromTypeTopic, fromTypeParty), topicVideoTypeIdStr (topic or party ids).
     */
    private Object publish(Req r) {
        Map<String, Object> me = e.user(r);
        String video = e.object("video/" + r.need("videoId")), image = e.object("image/" + r.need("imageId"));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("userId", me.get("id"));
        v.put("summary", r.p("summary"));
        v.put("videoHref", video);
        v.put("imageHref", image);
        v.put("fromtype", r.need("fromtype"));
        Map<String, Object> poi = new LinkedHashMap<>();
        for (String k : new String[]{"poiName", "address", "city"}) poi.put(k, r.p("poi." + k));
        for (String k : new String[]{"lat", "lng"}) poi.put(k, Double.parseDouble(r.need("poi." + k)));
        v.put("poi", poi);
        List<Object> topics = new ArrayList<>();
        String ids = r.p("topicVideoTypeIdStr");
        for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
            Map<String, Object> party = "fromTypeParty".equals(v.get("fromtype")) ? b.table(PARTIES).get(id) : null;
            if (party != null) {
                v.put("noticeId", id);
                v.put("subject", party.get("subject"));
                continue;
            }
            Map<String, Object> t = b.table("topics").get(id);
            if (t == null) throw new Err(422, "no_topic", "No such topic " + id);
            Map<String, Object> tt = new LinkedHashMap<>();
            tt.put("id", id);
            tt.put("name", t.get("name"));
            topics.add(tt);
        }
        v.put("topicTypeList", topics);
        Map<String, Object> o = b.put(FeedEndpoints.VIDEOS, v);
        o.put("user", e.userOut(me, me));
        o.put("links", Collections.singletonMap("share", APPConstant.h5BaseUrl + "travelVideos/" + o.get("id")));
        r.status = 201;
        return o;
    }
}

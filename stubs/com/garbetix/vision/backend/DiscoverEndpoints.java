// Stand-in for the app's REST backend: the routes of discover, search, topics, themes, parties and
// morning papers. Operator content, filled through Backend.put: travelVideoTypes {name},
// searchWords {word}, topics {name, summary, imageHref, expire (1: open to join, as
// TopicDetailActivity reads it), viewedCount} (listed by GET travelVideos?statusm, elsewhere, and
// travelVideoTypes/topics),
// themes {name, themeSummary, imageHref1, imageHref2, travelVideoIds}, parties (Backend.addParty,
// with subject and guideVideoIds), morningPapers {travelVideoId}. Videos are travelVideos {userId,
// name, summary, subject (a party's), tags, videoTags/videoTypes/topicTypeList [{id, name}], poi};
// from the app: noticeComments {noticeId, userId, text, commentId} and noticeCommentFavors
// {userId, noticeCommentId}.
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
import java.util.function.Predicate;

import static com.garbetix.vision.backend.Backend.PARTIES;
import static com.garbetix.vision.backend.Backend.USERS;

final class DiscoverEndpoints {
    static final String VIDEOS = "travelVideos", TYPES = "travelVideoTypes",
            SEARCH_WORDS = "searchWords", TOPICS = "topics", THEMES = "themes", MORNING_PAPERS = "morningPapers",
            NOTICE_COMMENTS = "noticeComments", NOTICE_COMMENT_FAVORS = "noticeCommentFavors", FAVORS = "favors", SPOTS = "spots";

    private final Endpoints e;
    private final Backend b;

    DiscoverEndpoints(Endpoints e, Backend b) {
        this.e = e;
        this.b = b;
        // discover tab
        e.on("GET", APPConstant.travelVideoTypesUrl, r -> e.page(all(TYPES), r, Backend::plainMap));
        e.on("GET", APPConstant.hotRecommendationUrl, this::hotRecommendations);
        e.on("GET", APPConstant.hotRandomVideosUrl, r -> {
            List<Map<String, Object>> l = ofType(r.vars.get(0));
            Collections.shuffle(l);
            return videoPage(r, l);
        });
        e.on("GET", APPConstant.hotNewVideosUrl, r -> videoPage(r, ofType(r.vars.get(0))));
        e.on("GET", APPConstant.hotTravelVideoByTypeUrl, r -> videoPage(r, hottest(ofType(r.vars.get(0)))));
        e.on("GET", APPConstant.travelVideosByTagUrl, r -> videoPage(r, videos(v -> has(v, "videoTags", "id", r.need("tagId")) || has(v, "topicTypeList", "id", r.need("tagId")))));
        // community tab: the open topics (statusm index, as TopicDetailActivity reads expire) or all, newest first
        e.on("GET", APPConstant.topicVideoTypesUrl, r -> {
            List<Map<String, Object>> l = b.find(TOPICS, t -> !"index".equals(r.p("statusm")) || Endpoints.num(t.get("expire"), 0) == 1);
            Collections.reverse(l);
            return e.page(l, r, Backend::plainMap);
        });
        // search
        e.on("GET", APPConstant.URL_SEARCH_RECOMMEND, r -> {
            List<Object> words = new ArrayList<>();
            for (Map<String, Object> w : all(SEARCH_WORDS)) words.add(w.get("word"));
            return words;
        });
        e.on("GET", APPConstant.travelVideosSearchUrl, r -> videoPage(r, videos(v -> contains(v, r.need("keyword"), "name", "summary", "subject", "tags"))));
        e.on("GET", APPConstant.usersSearchUrl, r -> {
            Map<String, Object> viewer = e.auth(r, false);
            return e.page(b.find(USERS, u -> contains(u, r.need("keyword"), "name")), r, u -> e.userOut(u, viewer));
        });
        e.on("GET", APPConstant.spotsFulltextSearchUrl, r -> e.page(b.find(SPOTS, s -> contains(s, r.need("keyword"), "name", "summary")), r, Backend::plainMap));
        // topics
        e.on("GET", APPConstant.topicsUrl + "/{}", r -> withLinks(e.need(TOPICS, r.vars.get(0)), "topics/"));
        e.on("GET", APPConstant.topicVideosUrl, r -> {
            Map<String, Object> out = videoPage(r, videos(v -> has(v, "topicTypeList", "id", e.need(TOPICS, r.vars.get(0)).get("id"))));
            out.put("links", links("topics/" + r.vars.get(0)));
            return out;
        });
        // themes
        e.on("GET", APPConstant.THEME_LIST_URL, r -> {
            List<Map<String, Object>> l = all(THEMES);
            Collections.reverse(l);
            return e.page(l, r, this::theme);
        });
        e.on("GET", APPConstant.THEME_INFO_URL + "/{}", r -> theme(e.need(THEMES, r.vars.get(0))));
        e.on("GET", APPConstant.THEME_VIDEOS_URL, r -> videoPage(r, byIds(e.need(THEMES, r.vars.get(0)).get("travelVideoIds"))));
        // parties (notices) and their comments
        e.on("GET", APPConstant.noticesUrl, r -> {
            String subject = r.p("subject");
            List<Map<String, Object>> l = b.find(PARTIES, p -> subject == null || subject.equals(p.get("subject")));
            Collections.reverse(l);
            return e.page(l, r, p -> withLinks(p, "notices/"));
        });
        e.on("GET", APPConstant.noticeDetailPrefixUrl + "{}/detail", r -> withLinks(e.need(PARTIES, r.vars.get(0)), "notices/"));
        e.on("GET", APPConstant.noticeDetailPrefixUrl + "{}/guideVideo", r -> videoPage(r, byIds(e.need(PARTIES, r.vars.get(0)).get("guideVideoIds"))));
        e.on("GET", APPConstant.noticeCommentsUrl, r -> {
            Map<String, Object> viewer = e.auth(r, false);
            String notice = r.need("notice.id");
            List<Map<String, Object>> l = b.find(NOTICE_COMMENTS, c -> notice.equals(c.get("noticeId")));
            Collections.reverse(l);
            return e.page(l, r, c -> comment(c, viewer));
        });
        e.on("POST", APPConstant.noticeCommentsUrl, this::sendComment);
        e.on("POST", APPConstant.favorNoticeCommentsUrl, r -> likeComment(r, true));
        e.on("DELETE", APPConstant.favorNoticeCommentsUrl, r -> likeComment(r, false));
        e.on("GET", APPConstant.morningPapersHistoryUrl, r -> videoPage(r, referenced(MORNING_PAPERS)));
    }

    // ------------------------------------------------------------------ handlers

    /** Per video type (in the operator's order), its four most favored videos; types without videos are left out. */
    private Object hotRecommendations(Req r) {
        Map<String, Object> viewer = e.auth(r, false);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> t : all(TYPES)) {
            List<Map<String, Object>> v = hottest(ofType((String) t.get("id")));
            if (v.isEmpty()) continue;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : v.subList(0, Math.min(4, v.size()))) out.add(video(x, viewer));
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("typeName", t.get("name"));
            bean.put("travelVideos", out);
            l.add(bean);
        }
        return e.page(l, r, Backend::plainMap);
    }

    /** POST noticeComments: text, notice.id, comment.id (the one replied to, optional). */
    private Object sendComment(Req r) {
        Map<String, Object> me = e.user(r), c = new LinkedHashMap<>();
        String to = r.p("comment.id");
        c.put("noticeId", e.need(PARTIES, r.need("notice.id")).get("id"));
        c.put("userId", me.get("id"));
        c.put("text", r.need("text"));
        if (to != null) c.put("commentId", e.need(NOTICE_COMMENTS, to).get("id"));
        r.status = 201;
        return comment(b.put(NOTICE_COMMENTS, c), me);
    }

    /** POST / DELETE noticeCommentFavors: noticeCommentId; one like per user, none on one's own comment. */
    private Object likeComment(Req r, boolean like) {
        Map<String, Object> me = e.user(r);
        Map<String, Object> c = e.need(NOTICE_COMMENTS, r.need("noticeCommentId"));
        if (like && me.get("id").equals(c.get("userId"))) throw new Err(422, "own_comment", "You can't like your own comment");
        e.mark(NOTICE_COMMENT_FAVORS, me, "noticeCommentId", c.get("id"), like);
        return null;
    }

    // ------------------------------------------------------------------ records as the app reads them

    /** A video: its user (as userOut), favorCount and favored from the favors store, commentCount, share link. */
    Map<String, Object> video(Map<String, Object> v, Map<String, Object> viewer) {
        Map<String, Object> o = Backend.plainMap(v);
        Map<String, Object> u = b.table(USERS).get(String.valueOf(o.get("userId")));
        if (u != null) o.put("user", e.userOut(u, viewer));
        Object id = v.get("id");
        o.put("commentCount", b.find("comments", c -> id.equals(c.get("travelVideoId"))).size());
        o.put("links", links("travelVideos/" + id));
        o.put("favorCount", b.find(FAVORS, f -> id.equals(f.get("travelVideoId"))).size());
        o.put("favored", e.marked(FAVORS, viewer, "travelVideoId", id));
        return o;
    }

    private Map<String, Object> comment(Map<String, Object> c, Map<String, Object> viewer) {
        Map<String, Object> o = Backend.plainMap(c);
        Map<String, Object> u = b.table(USERS).get(String.valueOf(o.remove("userId")));
        if (u != null) o.put("user", e.userOut(u, viewer));
        Map<String, Object> to = c.get("commentId") == null ? null : b.table(NOTICE_COMMENTS).get((String) o.remove("commentId"));
        if (to != null) o.put("comment", comment(to, viewer));
        Object id = c.get("id");
        o.put("favorCount", b.find(NOTICE_COMMENT_FAVORS, f -> id.equals(f.get("noticeCommentId"))).size());
        o.put("favored", e.marked(NOTICE_COMMENT_FAVORS, viewer, "noticeCommentId", id));
        return o;
    }

    /** A theme with tvlist, the short form of its videos. */
    private Map<String, Object> theme(Map<String, Object> t) {
        Map<String, Object> o = withLinks(t, "themes/");
        List<Object> tv = new ArrayList<>();
        for (Map<String, Object> v : byIds(t.get("travelVideoIds"))) {
            Map<String, Object> s = new LinkedHashMap<>();
            for (String k : new String[]{"id", "name", "imageHref"}) s.put(k, v.get(k));
            s.put("duration", v.get("videoDuration"));
            tv.add(s);
        }
        o.put("tvlist", tv);
        return o;
    }

    /** A copy with links (self, share) to the record's web page, unless the operator gave some. */
    private Map<String, Object> withLinks(Map<String, Object> r, String path) {
        Map<String, Object> o = Backend.plainMap(r);
        o.putIfAbsent("links", links(path + r.get("id")));
        return o;
    }

    private static Map<String, Object> links(String path) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("self", APPConstant.h5BaseUrl + path);
        l.put("share", APPConstant.h5BaseUrl + path);
        return l;
    }

    // ------------------------------------------------------------------ queries

    private List<Map<String, Object>> all(String table) {
        return b.find(table, x -> true);
    }

    /** Videos that match, newest first. */
    private List<Map<String, Object>> videos(Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> l = b.find(VIDEOS, p);
        l.sort(Comparator.comparingLong((Map<String, Object> v) -> Endpoints.num(v.get("createdDate"), 0)).reversed());
        return l;
    }

    private List<Map<String, Object>> ofType(String typeId) {
        return videos(v -> has(v, "videoTypes", "id", typeId));
    }

    private List<Map<String, Object>> hottest(List<Map<String, Object>> l) {
        l.sort(Comparator.comparingInt((Map<String, Object> v) -> b.find(FAVORS, f -> v.get("id").equals(f.get("travelVideoId"))).size()).reversed());
        return l;
    }

    /** The videos an operator table points at (travelVideoId), newest entry first. */
    private List<Map<String, Object>> referenced(String table) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> x : all(table)) ids.add(0, x.get("travelVideoId"));
        return byIds(ids);
    }

    private List<Map<String, Object>> byIds(Object ids) {
        List<Map<String, Object>> l = new ArrayList<>();
        if (ids instanceof List) for (Object id : (List<?>) ids) {
            Map<String, Object> v = b.table(VIDEOS).get(String.valueOf(id));
            if (v != null) l.add(v);
        }
        return l;
    }

    /** Whether the record's list field (of {id, name}) holds an entry whose key equals value. */
    private static boolean has(Map<String, Object> r, String list, String key, Object value) {
        if (r.get(list) instanceof List) for (Object o : (List<?>) r.get(list)) {
            if (o instanceof Map && String.valueOf(value).equals(String.valueOf(((Map<?, ?>) o).get(key)))) return true;
        }
        return false;
    }

    private static boolean contains(Map<String, Object> r, String keyword, String... fields) {
        String k = keyword.trim().toLowerCase();
        for (String f : fields) if (r.get(f) != null && r.get(f).toString().toLowerCase().contains(k)) return true;
        return false;
    }

    private Map<String, Object> videoPage(Req r, List<Map<String, Object>> l) {
        Map<String, Object> viewer = e.auth(r, false);
        return e.page(l, r, v -> video(v, viewer));
    }
}

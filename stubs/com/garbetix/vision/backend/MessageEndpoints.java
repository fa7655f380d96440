// Stand-in for the app's REST backend: adding friends. Recommended users are users with a
// "recommended" text (the operator's reason, shown under the name). Weibo friends: the app uploads
// the Weibo friends of the signed-in user (weiboContacts {userId, weiboId, nickname, headImage}) and
// gets back those who have an account here (a user's "weiboId", from their Weibo sign-in).
// Also stands in for the Weibo open API's friends list (friendships/friends.json, which the app asks
// for under the vision.weiboApiUrl setting, set here): weiboFriendships {uid, idstr, name,
// profile_image_url}, one record per friend of the Weibo user uid.
package com.garbetix.vision.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garbetix.vision.backend.Backend.Err;
import com.garbetix.vision.backend.Backend.Req;
import com.garbetix.vision.util.APPConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.garbetix.vision.backend.Backend.USERS;
import static com.garbetix.vision.backend.Endpoints.is;
import static com.garbetix.vision.backend.Endpoints.num;

final class MessageEndpoints {
    private static final String CONTACTS = "weiboContacts", FRIENDSHIPS = "weiboFriendships";
    private final Endpoints e;
    private final Backend b;

    MessageEndpoints(Endpoints e, Backend b) {
        this.e = e;
        this.b = b;
        if (System.getProperty("vision.weiboApiUrl") == null) System.setProperty("vision.weiboApiUrl", APPConstant.BASE_URL + "weibo/2/");
        e.on("GET", APPConstant.recommendedUsersUrl, this::recommended);
        e.on("POST", APPConstant.weiboContactsUrl + "{}/save", this::saveContacts);
        e.on("GET", APPConstant.weiboContactsUrl + "{}/getRegisteredFriends", this::registeredFriends);
        e.on("GET", APPConstant.BASE_URL + "weibo/2/friendships/friends.json", this::weiboFriends);
    }

    /** GET recommendedUsers: the recommended users but the viewer, newest first. */
    private Object recommended(Req r) {
        Map<String, Object> me = e.user(r);
        List<Map<String, Object>> l = b.find(USERS, u -> u.get("recommended") != null && !"".equals(u.get("recommended")) && !is(u.get("id"), me.get("id")));
        Collections.reverse(l);
        return e.page(l, r, u -> e.userOut(u, me));
    }

    private Map<String, Object> self(Req r) {
        Map<String, Object> me = e.user(r);
        if (!is(me.get("id"), r.vars.get(0))) throw new Err(403, "forbidden", "Not your account");
        return me;
    }

    /** POST weiboContacts/{userId}/save: weiboJson {"weiboContact": [{weiboId, nickname, headImage}]}. */
    private Object saveContacts(Req r) {
        Map<String, Object> me = self(r);
        JSONArray list = JSON.parseObject(r.need("weiboJson")).getJSONArray("weiboContact");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject c = list.getJSONObject(i);
            String weiboId = c.getString("weiboId");
            if (weiboId == null) throw new Err(400, "bad_request", "Missing weiboId");
            Map<String, Object> old = b.first(CONTACTS, x -> is(x.get("userId"), me.get("id")) && is(x.get("weiboId"), weiboId));
            Map<String, Object> rec = old != null ? old : new LinkedHashMap<>();
            rec.put("userId", me.get("id"));
            rec.put("weiboId", weiboId);
            rec.put("nickname", c.getString("nickname"));
            rec.put("headImage", c.getString("headImage"));
            if (old == null) b.put(CONTACTS, rec);
        }
        return null;
    }

    /** GET weiboContacts/{userId}/getRegisteredFriends: the uploaded Weibo friends who have an account here. */
    private Object registeredFriends(Req r) {
        Map<String, Object> me = self(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : b.find(CONTACTS, x -> is(x.get("userId"), me.get("id")))) {
            Map<String, Object> u = b.first(USERS, x -> is(x.get("weiboId"), c.get("weiboId")));
            if (u == null || is(u.get("id"), me.get("id"))) continue;
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("userId", u.get("id"));
            f.put("userNickname", u.get("name"));
            f.put("userImageHref", u.get("imageHref"));
            f.put("weiboNickname", c.get("nickname"));
            f.put("role", num(u.get("role"), 0));
            f.put("followed", e.marked("follows", me, "targetId", u.get("id")));
            out.add(f);
        }
        return e.page(out, r, f -> f);
    }

    /** Weibo API GET friendships/friends.json?access_token&uid[&cursor][&count]: 50 a page; next_cursor 0 at the end. */
    private Object weiboFriends(Req r) {
        r.need("access_token");
        String uid = r.need("uid");
        int cursor = r.i("cursor", 0), count = r.i("count", 50);
        List<Map<String, Object>> all = b.find(FRIENDSHIPS, f -> is(f.get("uid"), uid));
        List<Object> users = new ArrayList<>();
        for (int i = cursor; i < Math.min(all.size(), cursor + count); i++) {
            Map<String, Object> f = Backend.plainMap(all.get(i));
            f.remove("uid");
            f.remove("id");
            f.remove("createdDate");
            users.add(f);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("users", users);
        out.put("next_cursor", cursor + count < all.size() ? cursor + count : 0);
        out.put("previous_cursor", cursor);
        out.put("total_number", all.size());
        return out;
    }
}

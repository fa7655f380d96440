// Stand-in for the app's REST backend (which can't be had), for tests and local runs: the route
// table. Each endpoint is one small handler registered in the constructor under the APPConstant URL
// the app calls ("{}", "%s" or "%d" mark a path variable). Bodies are the app's form params,
// answers are JSON with the field names of the app's model classes; lists use the paging wrapper
// BasicListRequest reads (content, totalElements, totalPages, ...).
package com.garbetix.vision.backend;

import com.garbetix.vision.backend.Backend.Err;
import com.garbetix.vision.backend.Backend.Req;
import com.garbetix.vision.util.APPConstant;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.garbetix.vision.backend.Backend.BOOT_PICTURES;
import static com.garbetix.vision.backend.Backend.PARTIES;
import static com.garbetix.vision.backend.Backend.TOKENS;
import static com.garbetix.vision.backend.Backend.USERS;

final class Endpoints {
    interface H {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final H h;

        Route(String method, Pattern pattern, H h) {
            this.method = method;
            this.pattern = pattern;
            this.h = h;
        }
    }

    final Backend b;
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    Endpoints(Backend b) {
        this.b = b;
        new UserEndpoints(this, b);
        // start path
        on("GET", APPConstant.bootPictureUrl, this::bootPicture);
        on("POST", APPConstant.oauthTokenUrl, this::token);
        on("GET", APPConstant.PARTY_URL, this::popupParties);
        on("GET", APPConstant.AUTH_CONFIG_URL, r -> Backend.plainMap((Map<String, ?>) b.state.get("authConfig")));
        on("PUT", APPConstant.usersBaseUrl + "{}", this::updateUser);
        on("POST", APPConstant.saveRegIdUrl, this::saveRegId);
        // account
        on("POST", APPConstant.usersUrl, this::register);
        on("PUT", APPConstant.usersUrl + "/password", this::resetPassword);
        on("POST", APPConstant.mobileVerifyCodesUrl, r -> sendCode(r, false));
        on("POST", APPConstant.mobileVerifyCodesUrl + "/password", r -> sendCode(r, true));
        on("POST", APPConstant.mobileVerifyCodesUrl + "/verify", r -> {
            client(r);
            checkCode(r.need("mobile"), r.need("mobileCode"));
            return null;
        });
        new AccountEndpoints(this);
        new FeedEndpoints(this, b);
        new RecordEndpoints(this, b);
        new DiscoverEndpoints(this, b);
        new PlaceEndpoints(this, b);
        new MessageEndpoints(this, b);
        new SettingEndpoints(this, b);
    }

    void on(String method, String url, H h) {
        String[] parts = url.substring(APPConstant.BASE_URL.length()).split("\\{\\}|%s|%d", -1);
        StringBuilder re = new StringBuilder(Pattern.quote(parts[0]));
        for (int i = 1; i < parts.length; i++) re.append("([^/]+)").append(Pattern.quote(parts[i]));
        routes.add(new Route(method, Pattern.compile(re.toString()), h));
    }

    /** Runs the route that matches with the fewest path variables (so "users/self" beats "users/{}"). */
    Object dispatch(Req r, String rel) throws Exception {
        Route best = null;
        Matcher bm = null;
        for (Route rt : routes) {
            Matcher m = rt.pattern.matcher(rel);
            if (rt.method.equals(r.method) && m.matches() && (bm == null || m.groupCount() < bm.groupCount())) {
                best = rt;
                bm = m;
            }
        }
        if (best == null) throw new Err(404, "not_found", "No endpoint " + r.method + " " + rel);
        for (int i = 1; i <= bm.groupCount(); i++) r.vars.add(bm.group(i));
        return best.h.handle(r);
    }

    // ------------------------------------------------------------------ auth

    /** Token endpoints and sign-up calls carry the app's client credentials (AppUtils.getBasicOAuth). */
    private void client(Req r) {
        String h = r.header("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Basic ", 0, 6)) {
            throw new Err(401, "unauthorized", "Client authentication is required");
        }
    }

    /** The signed-in user of "Bearer <access_token>" (UserPreference.getTypeAndToken); refused with 401 if missing or bad. */
    Map<String, Object> user(Req r) {
        return auth(r, true);
    }

    Map<String, Object> auth(Req r, boolean required) {
        String h = r.header("Authorization");
        String[] p = h == null ? new String[0] : h.trim().split("\\s+");
        if (p.length != 2 || !p[0].equalsIgnoreCase("bearer")) {
            if (!required) return null;
            throw new Err(401, "unauthorized", "Full authentication is required to access this resource");
        }
        Map<String, Object> t = b.table(TOKENS).get(p[1]);
        String error = t == null ? "Invalid access token" : num(t.get("expiresAt"), 0) < System.currentTimeMillis() ? "Access token expired" : null;
        Map<String, Object> u = error == null ? b.table(USERS).get((String) t.get("userId")) : null;
        if (u == null && required) throw new Err(401, "invalid_token", error == null ? "No such user" : error);
        return u;
    }

    Map<String, Object> issueToken(String userId) {
        long ttl = num(b.state.get("tokenTtl"), 7200);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", Backend.newToken());
        t.put("refresh_token", Backend.newToken());
        t.put("userId", userId);
        t.put("expiresAt", System.currentTimeMillis() + ttl * 1000);
        b.table(TOKENS).put((String) t.get("id"), t);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("access_token", t.get("id"));
        out.put("token_type", "bearer");
        out.put("refresh_token", t.get("refresh_token"));
        out.put("expires_in", ttl);
        out.put("scope", "trust");
        return out;
    }

    /** POST oauthTokenUrl: grant_type password (username = phone), refresh_token or a platform (weixin, qq, weibo); answers an OAuthToken. */
    private Object token(Req r) {
        client(r);
        String grant = r.need("grant_type");
        if (grant.equals("password")) {
            Map<String, Object> u = byMobile(r.need("username"));
            if (u == null || !r.need("password").equals(u.get("password"))) {
                throw new Err(400, "invalid_grant", "Wrong phone number or password");
            }
            return issueToken((String) u.get("id"));
        }
        if (AccountEndpoints.PLATFORMS.contains(grant)) return AccountEndpoints.socialToken(this, b, r, grant);
        if (grant.equals("refresh_token")) {
            String rt = r.need("refresh_token");
            Map<String, Object> t = b.first(TOKENS, x -> rt.equals(x.get("refresh_token")));
            if (t == null) throw new Err(400, "invalid_grant", "Invalid refresh token");
            b.table(TOKENS).remove((String) t.get("id"));
            return issueToken((String) t.get("userId"));
        }
        throw new Err(400, "unsupported_grant_type", "Unsupported grant type: " + grant);
    }

    // ------------------------------------------------------------------ users and verify codes

    Map<String, Object> byMobile(String mobile) {
        return b.first(USERS, u -> mobile.equals(u.get("mobile")));
    }

    /** A user as the app reads it: no password or device token, counts from the stores, followed by the viewer. */
    Map<String, Object> userOut(Map<String, Object> u, Map<String, Object> viewer) {
        Map<String, Object> o = Backend.plainMap(u);
        o.remove("password");
        o.remove("deviceToken");
        Object id = u.get("id");
        o.put("followerCount", b.find("follows", f -> id.equals(f.get("targetId"))).size());
        o.put("followingCount", b.find("follows", f -> id.equals(f.get("userId"))).size());
        o.put("videoCount", b.find("travelVideos", v -> id.equals(v.get("userId"))).size());
        o.put("followed", marked("follows", viewer, "targetId", id));
        return o;
    }

    Map<String, Object> commentOut(Map<String, Object> c, boolean withReplied) {
        Map<String, Object> o = Backend.plainMap(c);
        Map<String, Object> u = b.table(USERS).get(String.valueOf(c.get("userId")));
        if (u != null) o.put("user", userOut(u, null));
        Map<String, Object> replied = c.get("commentId") == null ? null : b.table(FeedEndpoints.COMMENTS).get(String.valueOf(c.get("commentId")));
        if (withReplied && replied != null) o.put("comment", commentOut(replied, false));
        return o;
    }

    private void checkCode(String mobile, String code) {
        if (code == null || !code.equals(b.codes().get(mobile))) throw new Err(422, "invalid_code", "Wrong verification code");
    }

    /** POST mobileVerifyCodes (phone must be new) or mobileVerifyCodes/password (phone must be registered). */
    private Object sendCode(Req r, boolean forReset) {
        client(r);
        String mobile = r.need("mobile");
        boolean registered = byMobile(mobile) != null;
        if (!forReset && registered) throw new Err(422, "mobile_registered", "This phone number is already registered");
        if (forReset && !registered) throw new Err(422, "mobile_not_registered", "This phone number is not registered");
        String code = String.format("%06d", random.nextInt(1000000));
        b.codes().put(mobile, code);
        Backend.log("verify code for " + mobile + ": " + code);
        return null;
    }

    /** POST usersUrl: username (phone), password, mobileCode (or a third-party account's type, puid, token), nickname, sex, province, city, file (photo). */
    private Object register(Req r) {
        client(r);
        Map<String, Object> social = AccountEndpoints.accountToRegister(b, r);
        String mobile = social == null ? r.need("username") : null;
        if (social == null) checkCode(mobile, r.need("mobileCode"));
        if (social == null && byMobile(mobile) != null) throw new Err(422, "mobile_registered", "This phone number is already registered");
        Map<String, Object> u = new LinkedHashMap<>();
        String id = b.newId();
        u.put("id", id);
        u.put("mobile", mobile);
        u.put("mobileFullNumber", mobile);
        u.put("password", social == null ? r.need("password") : null);
        u.put("name", r.need("nickname"));
        u.put("sex", r.i("sex", 0));
        u.put("role", 0);
        u.put("easemobUsername", "vision" + id);
        u.put("easemobPassword", Backend.newToken());
        u.put("createdDate", System.currentTimeMillis());
        setProfile(r, u);
        b.table(USERS).put(id, u);
        b.codes().remove(mobile);
        if (social != null) social.put("userId", id);
        Map<String, Object> out = userOut(u, u);
        out.put("oAuth2AccessToken", issueToken(id));
        r.status = 201;
        return out;
    }

    /** PUT users/{id}: profile fields, imageId (the OSS key of an uploaded photo), phone binding (username + mobileCode), deviceToken ("NULL" on logout). */
    Object updateUser(Req r) {
        Map<String, Object> u = b.table(USERS).get(r.vars.get(0));
        if (u == null) throw new Err(404, "not_found", "No such user");
        Map<String, Object> me = auth(r, false);
        // Logout sends only deviceToken=NULL and no token: clearing the push target needs no sign-in.
        if (me == null && !(r.params.keySet().equals(Set.of("deviceToken")) && r.files.isEmpty())) me = user(r);
        if (me != null && me != u) throw new Err(403, "forbidden", "Not your account");
        String mobile = r.p("username");
        if (mobile != null && !mobile.equals(u.get("mobile"))) {
            checkCode(mobile, r.p("mobileCode"));
            if (byMobile(mobile) != null) throw new Err(422, "mobile_registered", "This phone number is already registered");
            u.put("mobile", mobile);
            u.put("mobileFullNumber", mobile);
            b.codes().remove(mobile);
        }
        String token = r.p("deviceToken");
        if (token != null) {
            if (token.equals("NULL")) u.remove("deviceToken");
            else u.put("deviceToken", token);
        }
        if (r.p("nickname") != null) u.put("name", r.p("nickname"));
        if (r.p("sex") != null) u.put("sex", r.i("sex", 0));
        setProfile(r, u);
        String key = r.p("imageId");
        if (key != null && !key.isEmpty()) u.put("imageHref", object(key));
        return userOut(u, u);
    }

    private void setProfile(Req r, Map<String, Object> u) {
        for (String k : new String[]{"province", "city", "introduction"}) if (r.p(k) != null) u.put(k, r.p(k));
        byte[] photo = r.files.get("file");
        if (photo != null) u.put("imageHref", b.putObject("app/static/avatars/" + u.get("id") + "-" + b.newId() + ".jpg", photo, "image/jpeg"));
    }

    /** PUT users/password: username (phone), mobileCode, password. */
    private Object resetPassword(Req r) {
        client(r);
        String mobile = r.need("username");
        Map<String, Object> u = byMobile(mobile);
        if (u == null) throw new Err(422, "mobile_not_registered", "This phone number is not registered");
        checkCode(mobile, r.need("mobileCode"));
        u.put("password", r.need("password"));
        b.codes().remove(mobile);
        return userOut(u, u);
    }

    /** POST saveRegIdUrl: the push id of the signed-in user's device. */
    private Object saveRegId(Req r) {
        user(r).put("deviceToken", r.need("regId"));
        return null;
    }

    // ------------------------------------------------------------------ operator content

    private Object bootPicture(Req r) {
        long now = System.currentTimeMillis() / 1000;
        String platform = r.p("platform");
        List<Map<String, Object>> l = b.find(BOOT_PICTURES, x -> num(x.get("startTime"), 0) <= now
                && num(x.get("endTime"), Long.MAX_VALUE) >= now
                && (x.get("platform") == null || x.get("platform").equals(platform)));
        return l.isEmpty() ? null : Backend.plainMap(l.get(l.size() - 1)); // the newest
    }

    /** GET PARTY_URL: parties, newest first; pop filters, _province/_city match parties aimed at a region. */
    private Object popupParties(Req r) {
        String pop = r.p("pop"), province = r.p("_province"), city = r.p("_city");
        List<Map<String, Object>> l = b.find(PARTIES, p -> (pop == null || Boolean.parseBoolean(pop) == Boolean.TRUE.equals(p.get("pop")))
                && inRegion(p.get("province"), province) && inRegion(p.get("city"), city));
        Collections.reverse(l);
        return page(l, r, Backend::plainMap);
    }

    private static boolean inRegion(Object target, String here) {
        return target == null || "".equals(target) || target.equals(here);
    }

    // ------------------------------------------------------------------ helpers

    static boolean is(Object a, Object v) {
        return a != null && v != null && String.valueOf(a).equals(String.valueOf(v));
    }

    /** The URL of an uploaded OSS object; refused if the app never uploaded it. */
    String object(String key) {
        if (!b.blobs().containsKey("/" + key)) throw new Err(422, "no_object", "Object " + key + " was not uploaded");
        return b.state.get("ossEndpoint") + "/" + key;
    }

    /** The record of table with this id; 404 if there is none. */
    Map<String, Object> need(String table, String id) {
        Map<String, Object> m = b.table(table).get(id);
        if (m == null) throw new Err(404, "not_found", "No such " + table + " record " + id);
        return m;
    }

    /** Whether me (null: nobody) has a {userId, key: id} record in table: a follow, like or collect. */
    boolean marked(String table, Map<String, Object> me, String key, Object id) {
        return me != null && b.first(table, f -> is(f.get("userId"), me.get("id")) && is(f.get(key), id)) != null;
    }

    /** Adds (on, once) or removes me's {userId, key: id} record in table: a follow, like or collect. */
    void mark(String table, Map<String, Object> me, String key, Object id, boolean on) {
        List<Map<String, Object>> l = b.find(table, f -> is(f.get("userId"), me.get("id")) && is(f.get(key), id));
        if (on && l.isEmpty()) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("userId", me.get("id"));
            f.put(key, id);
            b.put(table, f);
        }
        if (!on) for (Map<String, Object> f : l) b.table(table).remove((String) f.get("id"));
    }

    /** The records of table that the links name under key (as follows name users), in the links' order; missing ones left out. */
    List<Map<String, Object>> linked(List<Map<String, Object>> links, String table, String key) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : links) {
            Map<String, Object> m = b.table(table).get(String.valueOf(x.get(key)));
            if (m != null) l.add(m);
        }
        return l;
    }

    /** The paging wrapper BasicListRequest reads; page/size/sort ("field,DESC") from the params. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    Map<String, Object> page(List<Map<String, Object>> all, Req r, Function<Map<String, Object>, Object> fn) {
        int page = Math.max(0, r.i("page", 0)), size = Math.max(1, r.i("size", 20));
        if (r.p("sort") != null) {
            String[] s = r.p("sort").split(",");
            Comparator<Map<String, Object>> c = Comparator.comparing(m -> (Comparable) m.get(s[0]), Comparator.nullsFirst(Comparator.naturalOrder()));
            all = new ArrayList<>(all);
            all.sort(s.length > 1 && s[1].equalsIgnoreCase("DESC") ? c.reversed() : c);
        }
        List<Object> content = new ArrayList<>();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) content.add(fn.apply(all.get(i)));
        Map<String, Object> out = new LinkedHashMap<>();
        int pages = (all.size() + size - 1) / size;
        out.put("content", content);
        out.put("totalElements", all.size());
        out.put("totalPages", pages);
        out.put("number", page);
        out.put("size", size);
        out.put("first", page == 0);
        out.put("last", page >= pages - 1);
        return out;
    }

    static long num(Object v, long def) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? def : Long.parseLong(v.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}

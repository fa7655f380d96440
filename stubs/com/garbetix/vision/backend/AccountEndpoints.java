// Stand-in for the app's REST backend (see Backend): third-party sign-in. The platforms' accounts live in the
// table "socialAccounts" (put there by a test/run: type weixin|qq|weibo, puid, accessToken, the profile fields
// nickname, sex, province, city, imageHref, and userId once bound to a user of the app). A WeChat account may
// also hold the auth code WeChat gave the app (code); GET <vision.wxApiBase>sns/oauth2/access_token stands in
// for WeChat's OAuth server and trades that code for the openid and access token, once.
package com.garbetix.vision.backend;

import com.garbetix.vision.backend.Backend.Err;
import com.garbetix.vision.backend.Backend.Req;
import com.garbetix.vision.util.APPConstant;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class AccountEndpoints {
    static final String SOCIAL_ACCOUNTS = "socialAccounts";
    static final Set<String> PLATFORMS = Set.of("weixin", "qq", "weibo");
    /** Path under the app base where WeChat's OAuth server is stood in (Backend sets vision.wxApiBase to it). */
    static final String WX_API = "wx/";

    AccountEndpoints(Endpoints e) {
        e.on("GET", APPConstant.BASE_URL + WX_API + "sns/oauth2/access_token", r -> wxAccessToken(e, r));
    }

    /** WeChat: appid, secret, code, grant_type=authorization_code; errors come as errcode/errmsg with HTTP 200, as WeChat sends them. */
    private static Object wxAccessToken(Endpoints e, Req r) {
        String code = r.p("code");
        Map<String, Object> a = code == null ? null : e.b.first(SOCIAL_ACCOUNTS, x -> "weixin".equals(x.get("type")) && code.equals(x.get("code")));
        Map<String, Object> out = new LinkedHashMap<>();
        if (a == null || !"authorization_code".equals(r.p("grant_type"))) {
            out.put("errcode", 40029);
            out.put("errmsg", "invalid code");
            return out;
        }
        a.remove("code");
        out.put("access_token", a.get("accessToken"));
        out.put("expires_in", 7200);
        out.put("refresh_token", Backend.newToken());
        out.put("openid", a.get("puid"));
        out.put("scope", "snsapi_userinfo");
        return out;
    }

    /**
     * POST oauthTokenUrl with grant_type = the platform, puid and social_token: an OAuthToken for the
     * bound user; for an account bound to no user, 422 with the platform's profile (ThirdLoginError).
     */
    static Object socialToken(Endpoints e, Backend b, Req r, String platform) {
        Map<String, Object> a = account(b, platform, r.need("puid"), r.need("social_token"));
        Object userId = a.get("userId");
        if (userId != null && b.table(Backend.USERS).containsKey(userId.toString())) return e.issueToken(userId.toString());
        Map<String, Object> profile = new LinkedHashMap<>();
        for (String k : new String[]{"nickname", "sex", "province", "city", "imageHref"}) profile.put(k, a.get(k));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", "unregistered");
        out.put("message", "Please complete your registration");
        out.put("userProfile", profile);
        r.status = 422;
        return out;
    }

    /** The platform's account with this puid and access token; refused otherwise. */
    private static Map<String, Object> account(Backend b, String platform, String puid, String token) {
        Map<String, Object> a = b.first(SOCIAL_ACCOUNTS, x -> platform.equals(x.get("type")) && puid.equals(x.get("puid")));
        if (a == null || !token.equals(a.get("accessToken"))) throw new Err(400, "invalid_grant", "Third-party sign-in failed");
        return a;
    }

    /**
     * POST usersUrl of a third-party account (type, puid and token in place of username, password and mobileCode):
     * the account the new user is linked to; null for a phone registration.
     */
    static Map<String, Object> accountToRegister(Backend b, Req r) {
        return r.p("type") == null ? null : account(b, r.p("type"), r.need("puid"), r.need("token"));
    }
}

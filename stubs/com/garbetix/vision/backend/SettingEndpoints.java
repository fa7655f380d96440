// Stand-in for the app's REST backend: feedback and app updates. Stored records:
// feedbacks {userId, text}. Operator content: appVersions {versionCode, versionName, description,
// apk (the package's bytes) or downloadUrl}; the version put last is the released one, which
// GET appVersions/latest answers as DownloadApk reads it (an apk stored here is served at
// appVersions/{id}/apk). No version put: 204, the installed app is the latest.
package com.garbetix.vision.backend;

import com.garbetix.vision.backend.Backend.Err;
import com.garbetix.vision.backend.Backend.Req;
import com.garbetix.vision.util.APPConstant;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingEndpoints {
    static final String VERSIONS = "appVersions", FEEDBACKS = "feedbacks";
    private static final String APK_URL = APPConstant.BASE_URL + "appVersions/{}/apk";
    private final Backend b;

    SettingEndpoints(Endpoints e, Backend b) {
        this.b = b;
        e.on("POST", APPConstant.feedbacksUrl, r -> {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("userId", e.user(r).get("id"));
            f.put("text", r.need("text"));
            r.status = 201;
            return b.put(FEEDBACKS, f);
        });
        e.on("GET", APPConstant.versionUrl, this::latest);
        e.on("GET", APK_URL, this::apk);
    }

    private Object latest(Req r) {
        List<Map<String, Object>> l = b.find(VERSIONS, v -> true);
        if (l.isEmpty()) return null;
        Map<String, Object> v = l.get(l.size() - 1), out = new LinkedHashMap<>();
        for (String k : new String[]{"versionCode", "versionName", "description", "downloadUrl"}) out.put(k, v.get(k));
        if (v.get("apk") != null) out.put("downloadUrl", APK_URL.replace("{}", (String) v.get("id")));
        return out;
    }

    /** The apk's bytes (fastjson hands byte[] over the stand-in's RPC as base64). */
    private Object apk(Req r) {
        Map<String, Object> v = b.table(VERSIONS).get(r.vars.get(0));
        Object apk = v == null ? null : v.get("apk");
        if (apk == null) throw new Err(404, "not_found", "No such apk");
        return apk instanceof byte[] ? apk : Base64.getDecoder().decode((String) apk);
    }
}

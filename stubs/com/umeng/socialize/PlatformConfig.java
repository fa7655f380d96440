// Stand-in for Umeng socialize (not available here): the platforms' app keys (kept; no server checks them here).
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /** App key/secret (and redirect URL for Weibo) by platform name. */
    public static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        configs.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        configs.put("SINA", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("QQ", new String[]{appId, appKey});
    }
}

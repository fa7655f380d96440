// Stand-in for Umeng socialize (not available here): the share/sign-in platforms and the package of each one's app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"), QZONE("com.tencent.mobileqq"), SINA("com.sina.weibo"),
    WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm");

    /** Package of the platform's app that a share or sign-in goes through. */
    public final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }
}

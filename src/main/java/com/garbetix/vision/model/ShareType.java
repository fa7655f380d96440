package com.garbetix.vision.model;

/**
 * Besides the share targets, Collect and Report are also listed here.
 */
public enum ShareType {
    Weixin,//微信
    WXPY,//微信朋友圈
    QQ,//QQ
    QZone,//QQ空间
    Weibo,//微博
    More,//更多
    Collect,//收藏
    Report,//举报
}

/*
 * Bundle keys and fixed values that the SDK and the target app use to talk over intents.
 * MeipaiApiImpl.sendRequest writes the third-party package, name, key, signature and SDK version
 * keys into each outgoing share intent. It addresses that intent with shareAction.
 * MeipaiApiImpl.handleIntent reads the command type, transaction, package name and signature keys
 * from incoming intents. Request classes write their own fields, such as the scene, through the
 * remaining keys.
 */
package com.renvozo.meipaimv.sdk.constants;

/**
 * 美拍与第三方通信的一些常量
 */
public class CSConstant {

    // 第三方的应用标志
    public static final String thirdPartyAppKey = "3trd_app_key";
    // 第三方包名
    public static final String thirdPartyPackageName = "3trd_package_name";
    
    // 第三方应用程序名称
    public static final String thirdPartyAppName = "3trd_app_name";
    
    public static final String sdkVersionNameKey = "meipai_sdk_version_name";
    
    public static final String sdkVersionCodeKey = "meipai_sdk_version_code";
    
    // 第三方签名信息
    public static final String thirdPartyKeystoreSignature = "3trd_keystore_signature";

    // 分享消息的Action
    public static final String shareAction = "com.renvozo.mp.sdk.action.ACTION_SHARE";
    
    /**
     * sendRequest puts this under sdkVersionNameKey, and sdkVersionCode under sdkVersionCodeKey,
     * in every share intent.
     */
    public static final String sdkVersionName = "1.5.0";
    
    public static final int sdkVersionCode = 150;
    
    //请求场景：分享视频到美拍
    public static final int sceneVideo = 0;
    
    //请求场景：分享图文到美拍
    public static final int sceneImages = 1;
    
    //美拍通信请求的命令字
    public static final String commandTypeKey = "mp_command_type";
    
    //事务key
    public static final String transactionKey = "mp_transaction";
    
    //美拍对应的包名
    public static final String packageNameKey = "mp_package_name";
    
    //美拍签名对应的MD5值
    public static final String signatureKey = "mp_signature";
    
    //请求的发送场景
    public static final String sceneKey = "req_scene";
    
    public static final String respErrCodeKey = "mp_resp_errcode";
    
    public static final String respErrStrKey = "mp_resp_errstr";
    
    public static final String messageTextPlusKey = "mp_message_text_plus";
    
    //消息类型
    public static final String mediaTypeKey = "constatnt_media_type";
    
    //消息内容
    public static final String messageMediaKey = "mp_message_media";
    
    
}

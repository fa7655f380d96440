package com.renvozo.meipaimv.sdk.constants;

/**
 *  美拍相关的一些常量
 */
public class ConstantVar {

    /**美拍的包名*/
    public static final String meipaiPackageName = "com.renvozo.meipaimv";
    
    /**美拍的签名信息(MD5)*/
    public static final String meipaiSignature = "8e1d5ad9ea79e1b3068afa19c8e07ebe";
}

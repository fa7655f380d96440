/*
 * Holds the custom permission strings used for JPush messages and Xiaomi push receipt.
 */
package com.garbetix.vision;

public final class Manifest {
  public static final class permission {
    /**
     * 推送消息权限
     */
    public static final String jpushMessage="com.garbetix.vision.permission.JPUSH_MESSAGE";
    /**
     * 小米推送权限
     */
    public static final String mipushReceive="com.garbetix.vision.permission.MIPUSH_RECEIVE";
  }
}

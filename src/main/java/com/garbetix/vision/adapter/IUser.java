package com.garbetix.vision.adapter;

/**
 * 用户操作
 */

public interface IUser {

    /**
     * 清除用户
     */
    public void clearUser();

    /**
     * 选择用户
     */
    public void  setUserId(String id);
}

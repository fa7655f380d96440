// Stand-in for EaseUI (not available here): an IM contact's profile, its nickname and account state (the avatar
// is not kept).
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nickname;
    /** 1 = the account is suspended. */
    private int easemobType;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
    }

    public int getEasemobType() {
        return easemobType;
    }

    public void setEasemobType(int easemobType) {
        this.easemobType = easemobType;
    }
}

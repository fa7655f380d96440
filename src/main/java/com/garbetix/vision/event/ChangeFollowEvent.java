/*
 * Carries a single follow flag as a mutable event payload, read and written through its getter and
 * setter.
 */
package com.garbetix.vision.event;

public class ChangeFollowEvent {
    private boolean follow;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}

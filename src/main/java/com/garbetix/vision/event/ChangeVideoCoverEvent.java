/*
 * Carries one cover path string as a mutable event payload; the path stays null until it is set.
 */
package com.garbetix.vision.event;

public class ChangeVideoCoverEvent {
    private String coverPath;

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}

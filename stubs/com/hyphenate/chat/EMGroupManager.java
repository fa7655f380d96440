// Stand-in for Hyphenate IM (not available here): groups; the app makes none, so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}

/*
 * Enumerates video types, each carrying a string resource id that getValue returns; the stored
 * value is that id, not the constant's ordinal.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.R;

public enum VideoType {
    Hot(R.string.hot),
    Latest(R.string.latest),
    Follow(R.string.follow),
    Nearby(R.string.nearby),
    Location(R.string.location),
    Collect(R.string.collect),
    Folder(R.string.folder),
    User(R.string.user),
    Search(R.string.search),
    Party(R.string.party);

    private int value;

    private VideoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

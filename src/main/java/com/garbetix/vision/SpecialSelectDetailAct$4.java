/*
 * Handles clicks from the video list adapter: a tag click opens the tag screen for the video's
 * first tag, and an item click opens another SpecialSelectDetailAct for that video.
 */
package com.garbetix.vision;

import com.garbetix.vision.adapter.DiscoverClassifyVideoItemAdapter;
import com.garbetix.vision.model.Tag;
import com.garbetix.vision.model.Video;

class SpecialSelectDetailAct$4 implements DiscoverClassifyVideoItemAdapter.Listener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$4(SpecialSelectDetailAct specialselectdetailact) {
        this.activity = specialselectdetailact;
    }

    public void onTagsClick(Video v) {
        // A null video or a null or empty tag list does nothing, and any tags after the first are
        // ignored.
        if (v != null && v.getVideoTags() != null && v.getVideoTags().size() > 0) {
            DiscoverTagsActivity.callMe(this.activity, "" + ((Tag) v.getVideoTags().get(0)).getId(), ((Tag) v.getVideoTags().get(0)).getName());
        }
    }

    public void onItemClick(Video v) {
        if (v != null) {
            SpecialSelectDetailAct.callMe(this.activity, v.getId());
        }
    }
}

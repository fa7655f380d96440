package com.garbetix.vision.adapter;

import com.garbetix.vision.model.VideoTag;

/**
 * Taps on tag cells: a cell showing a tag, or an empty cell.
 */
public interface VideoTagListener {
    void onTagClick(VideoTag tag, int position);

    void onEmptyClick(int position);
}

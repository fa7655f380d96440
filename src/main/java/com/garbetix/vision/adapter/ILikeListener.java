package com.garbetix.vision.adapter;

import com.garbetix.vision.model.Video;

/**
 * Receives the video whose like control was clicked.
 */
public interface ILikeListener {
    void onLikeClick(Video video);
}

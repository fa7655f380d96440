package com.garbetix.vision.adapter;

import com.garbetix.vision.model.Video;

/**
 * Receives the video whose like control was clicked. Activities override toggleLike, which a like
 * click reaches unless onLikeClick is overridden.
 */
public interface ILikeListener {
    default void onLikeClick(Video video) {
        toggleLike(video);
    }

    default void toggleLike(Video video) {
    }
}

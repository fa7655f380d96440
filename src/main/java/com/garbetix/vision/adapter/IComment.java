package com.garbetix.vision.adapter;

/**
 * Starts commenting. Hosts of different screens override the step they handle: showComment (the
 * detail activity) leads to onCommentChanged (the detail fragment), which leads to onComment (the
 * comment list that opens its input bar); startComment also ends at onComment.
 */
public interface IComment {

    default void onComment() {
    }

    default void showComment() {
        onCommentChanged();
    }

    default void onCommentChanged() {
        onComment();
    }

    default void startComment() {
        onComment();
    }
}

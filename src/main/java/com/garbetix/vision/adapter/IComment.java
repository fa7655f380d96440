package com.garbetix.vision.adapter;

/**
 * A single argument-free callback fired when a comment action happens.
 */
public interface IComment {

    void onComment();
}

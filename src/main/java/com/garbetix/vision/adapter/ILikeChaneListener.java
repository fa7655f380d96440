/*
 * Callback that receives a like state as a single boolean.
 */
package com.garbetix.vision.adapter;

public interface ILikeChaneListener {
    void onLikeChanged(boolean like);
}

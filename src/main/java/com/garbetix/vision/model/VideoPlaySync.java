/*
 * Mutable playback snapshot shared through two public fields without accessors.
 */
package com.garbetix.vision.model;

public class VideoPlaySync {
	public int currentPosition;//暂停的时候的位置
	public boolean isPlaying;
}

package com.garbetix.vision.model;

/** The stored file's format info (duration in seconds as text) plus the id it was stored under. */
public class SimpleVideo {
	private String videoId;
	private String duration;

	public String getVideoId() { return videoId; }
	public void setVideoId(String videoId) { this.videoId = videoId; }
	public String getDuration() { return duration; }
	public void setDuration(String duration) { this.duration = duration; }
}

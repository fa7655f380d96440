/*
 * Holds one background track's name, tag, music link and duration, with two flags: first, which
 * has a getter, and rotate, which has only a setter.
 */
package com.garbetix.vision.model;

/** A background track; the entry flagged first stands for "no music". rotate marks the one playing. */
public class VideoBGM {
	private String name;
	private String tag;
	private String musicHref;
	private int duration;
	private boolean first;
	/**
	 * rotate can be set but is never read back through this class, because it has no getter.
	 */
	private boolean rotate;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
	public String getMusicHref() { return musicHref; }
	public void setMusicHref(String musicHref) { this.musicHref = musicHref; }
	public int getDuration() { return duration; }
	public void setDuration(int duration) { this.duration = duration; }
	public boolean isFirst() { return first; }
	public void setFirst(boolean first) { this.first = first; }
	public void setRotate(boolean rotate) { this.rotate = rotate; }
}

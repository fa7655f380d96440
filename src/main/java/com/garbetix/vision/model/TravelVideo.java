/*
 * Holds a short video entry's id, name, cover link and duration as plain fields, with no parcel
 * support; User keeps a list of these in tvList.
 */
package com.garbetix.vision.model;

/** A short video entry in a recommended user's list. */
public class TravelVideo {
	private String id;
	private String name;
	private String imageHref;
	private int videoDuration;

	/**
	 * Unlike Video, this class defines no equals, so to a collection two entries with the same id
	 * are different objects.
	 */
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
	public int getVideoDuration() { return videoDuration; }
	public void setVideoDuration(int videoDuration) { this.videoDuration = videoDuration; }
}

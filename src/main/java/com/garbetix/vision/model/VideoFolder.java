/*
 * Holds one of a user's folders with its id, name, cover image link and count, and is parcelable
 * through CREATOR.
 */
package com.garbetix.vision.model;

/** A user's video folder (board) with its video count and cover. */
public class VideoFolder extends JsonParcelable {
	public static final Creator<VideoFolder> CREATOR = creator(VideoFolder.class);

	private String id;
	private String name;
	private String imageHref;
	/**
	 * count is a plain int set from outside; nothing here ties it to any list of videos.
	 */
	private int count;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
}

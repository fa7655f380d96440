/*
 * Holds one listed video's id, name, label, cover image link and duration, and is parcelable
 * through CREATOR.
 */
package com.garbetix.vision.model;

/** A video inside a theme or a recommended user's list. */
public class ThemeVideoListBean extends JsonParcelable {
	public static final Creator<ThemeVideoListBean> CREATOR = creator(ThemeVideoListBean.class);

	/**
	 * The id is an int here, while Video and TravelVideo keep their ids as strings, so ids cannot
	 * be compared across these types without converting them.
	 */
	private int id;
	private String name;
	private String label;
	private String imageHref;
	private int duration;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
	public int getDuration() { return duration; }
	public void setDuration(int duration) { this.duration = duration; }
}

/*
 * Holds one spot of a list: names, a sketch text, image and video addresses and two counts. It is
 * filled through setters and can cross screens in a Parcel as its parent's JSON text.
 */
package com.garbetix.vision.model;

/** A recommended spot in a list. */
public class GoodPlaceBean extends JsonParcelable {
	/**
	 * Android reads this static field by name when unparcelling; it rebuilds a new GoodPlaceBean
	 * from the parcelled JSON.
	 */
	public static final Creator<GoodPlaceBean> CREATOR = creator(GoodPlaceBean.class);

	private int id;
	private String name;
	private String label;
	private String sketch;
	private String imageHref;
	private String videoHref;
	private int videoCount;
	private int viewedCount;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public String getSketch() { return sketch; }
	public void setSketch(String sketch) { this.sketch = sketch; }
	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
	public String getVideoHref() { return videoHref; }
	public void setVideoHref(String videoHref) { this.videoHref = videoHref; }
	public int getVideoCount() { return videoCount; }
	public void setVideoCount(int videoCount) { this.videoCount = videoCount; }
	public int getViewedCount() { return viewedCount; }
	public void setViewedCount(int viewedCount) { this.viewedCount = viewedCount; }
}

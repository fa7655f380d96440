/*
 * Holds a spot's detail, filled through setters and parcelled as one JSON text, nested objects
 * included.
 */
package com.garbetix.vision.model;

/** A spot's detail: its place, counts, the viewer's like/collect state and its lead video. */
public class GoodPlaceDetailBean extends JsonParcelable {
	/**
	 * Android reads this field by name to turn a parcel back into a new GoodPlaceDetailBean.
	 */
	public static final Creator<GoodPlaceDetailBean> CREATOR = creator(GoodPlaceDetailBean.class);

	private int id;
	private String name;
	private String summary;
	private String imageHref;
	private int viewedCount;
	private int favorCount;
	private int commentCount;
	/**
	 * favored and collected are separate flags, and favorCount is not derived from favored, so
	 * each must be updated on its own.
	 */
	private boolean favored;
	private boolean collected;
	/**
	 * poi, links and travelVideo go into the same JSON text as the detail, so they come back with
	 * it after parcelling.
	 */
	private PoiAddress poi;
	private Links links;
	private Video travelVideo;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
	public int getViewedCount() { return viewedCount; }
	public void setViewedCount(int viewedCount) { this.viewedCount = viewedCount; }
	public int getFavorCount() { return favorCount; }
	public void setFavorCount(int favorCount) { this.favorCount = favorCount; }
	public int getCommentCount() { return commentCount; }
	public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
	public boolean isFavored() { return favored; }
	public void setFavored(boolean favored) { this.favored = favored; }
	public boolean isCollected() { return collected; }
	public void setCollected(boolean collected) { this.collected = collected; }
	public PoiAddress getPoi() { return poi; }
	public void setPoi(PoiAddress poi) { this.poi = poi; }
	public Links getLinks() { return links; }
	public void setLinks(Links links) { this.links = links; }
	public Video getTravelVideo() { return travelVideo; }
	public void setTravelVideo(Video travelVideo) { this.travelVideo = travelVideo; }
}

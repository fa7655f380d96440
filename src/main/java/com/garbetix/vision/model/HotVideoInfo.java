/*
 * Holds one hot-list entry filled through setters. It has no CREATOR, so it cannot travel in a
 * Parcel as it is.
 */
package com.garbetix.vision.model;

/** An entry of the hot list: a video, or an advert when ad is set. */
public class HotVideoInfo {
	private String id;
	private String intro;
	private String imageHref;
	private String videoHref;
	private boolean ad;
	private PoiAddress poi;
	/**
	 * The author here is a RecommendUserBean rather than the User type that Comment and
	 * ConcernModel use.
	 */
	private RecommendUserBean user;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getIntro() { return intro; }
	public void setIntro(String intro) { this.intro = intro; }
	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
	public String getVideoHref() { return videoHref; }
	public void setVideoHref(String videoHref) { this.videoHref = videoHref; }
	public boolean isAd() { return ad; }
	public void setAd(boolean ad) { this.ad = ad; }
	public PoiAddress getPoi() { return poi; }
	public void setPoi(PoiAddress poi) { this.poi = poi; }
	public RecommendUserBean getUser() { return user; }
	public void setUser(RecommendUserBean user) { this.user = user; }
}

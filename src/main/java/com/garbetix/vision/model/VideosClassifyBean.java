/*
 * Groups the videos of one category under typeName as a list of Video; the list stays null until
 * setTravelVideos is called.
 */
package com.garbetix.vision.model;

import java.util.List;

/** The videos of one category. */
public class VideosClassifyBean {
	private String typeName;
	private List<Video> travelVideos;

	public String getTypeName() { return typeName; }
	public void setTypeName(String typeName) { this.typeName = typeName; }
	public List<Video> getTravelVideos() { return travelVideos; }
	public void setTravelVideos(List<Video> travelVideos) { this.travelVideos = travelVideos; }
}

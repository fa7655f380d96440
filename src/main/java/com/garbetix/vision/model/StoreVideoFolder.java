/*
 * Groups the device media files of one folder under its name as a list of StoreVideo; the list
 * stays null until setVideoList is called.
 */
package com.garbetix.vision.model;

import java.util.List;

/** The device videos of one folder. */
public class StoreVideoFolder {
	private String name;
	private List<StoreVideo> videoList;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public List<StoreVideo> getVideoList() { return videoList; }
	public void setVideoList(List<StoreVideo> videoList) { this.videoList = videoList; }
}

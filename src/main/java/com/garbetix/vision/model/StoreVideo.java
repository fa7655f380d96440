/*
 * Describes one media file found on the device: its path, name, thumbnail URI, duration,
 * orientation and coordinates. It can be passed between screens as a Parcelable through CREATOR.
 */
package com.garbetix.vision.model;

/** A video or photo file found on the device. */
public class StoreVideo extends JsonParcelable {
	public static final Creator<StoreVideo> CREATOR = creator(StoreVideo.class);

	private String path;
	private String name;
	private String thumbUri;
	private long duration;
	private int orientation;
	private double latitude;
	private double longitude;

	/**
	 * Only path and duration have getters; name, thumbUri, orientation, latitude and longitude
	 * have setters alone.
	 */
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public void setName(String name) { this.name = name; }
	public void setThumbUri(String thumbUri) { this.thumbUri = thumbUri; }
	public long getDuration() { return duration; }
	public void setDuration(long duration) { this.duration = duration; }
	public void setOrientation(int orientation) { this.orientation = orientation; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
}

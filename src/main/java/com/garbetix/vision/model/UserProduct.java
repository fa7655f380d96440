package com.garbetix.vision.model;

import java.util.ArrayList;
import java.util.List;

/** One stop of a user's journey: a date, a city and the videos made there. */
public class UserProduct extends JsonParcelable {
	public static final Creator<UserProduct> CREATOR = creator(UserProduct.class);

	private String time;
	private String city;
	private ArrayList<Video> videos;

	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public List<Video> getVideos() { return videos; }
	public void setVideos(ArrayList<Video> videos) { this.videos = videos; }
}

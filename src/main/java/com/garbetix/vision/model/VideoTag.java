/*
 * Holds a video tag's id, image link, intro and name as mutable strings and lets Android pass it
 * between components as a Parcel, with CREATOR handing parcels to VideoTagCreator.
 */
package com.garbetix.vision.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoTag implements Parcelable{

	private String id;
	private String imageHref;
	private String intro;
	private String name;
	
	public void setId(String id) {
		this.id = id;
	}

	public void setImageHref(String imageHref) {
		this.imageHref = imageHref;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getImageHref() {
		return imageHref;
	}

	public String getIntro() {
		return intro;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order must match the Parcel constructor below, since Parcel values are read back
		// by position; a null string is written and read back as null.
		dest.writeString(id);
		dest.writeString(imageHref);
		dest.writeString(intro);
		dest.writeString(name);
	}

	public static final Creator<VideoTag> CREATOR = new VideoTagCreator();
	
	public VideoTag(){
	
	}
	protected VideoTag(Parcel in) {
		id = in.readString();
		imageHref = in.readString();
		intro = in.readString();
		name = in.readString();
	}
	
}

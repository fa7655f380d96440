/*
 * Carries a video theme: a numeric id, a name, two summaries, two image links, a list of
 * ThemeVideoListBean entries and a Links object, and lets Android send it as a Parcel.
 * writeToParcel and the protected Parcel constructor must handle the fields in the same order. The
 * nested list and the Links object are flattened through their own Parcelable support, and CREATOR
 * delegates to VideoThemeBeanCreator.
 */
package com.garbetix.vision.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoThemeBean implements Parcelable {

	private int id;
	private String name;
	/**
	 * No setter exists for summary; apart from its null default it gets a value only from the
	 * Parcel constructor.
	 */
	private String summary;
	private String themeSummary;
	private String imageHref1;
	private String imageHref2;
	private List<ThemeVideoListBean> tvlist;
	private Links links;

	
	public String getThemeSummary() {
		return themeSummary;
	}

	public void setThemeSummary(String themeSummary) {
		this.themeSummary = themeSummary;
	}

	public String getImageHref2() {
		return imageHref2;
	}

	public void setImageHref2(String imageHref2) {
		this.imageHref2 = imageHref2;
	}

	public String getImageHref1() {
		return imageHref1;
	}

	public void setImageHref1(String imageHref1) {
		this.imageHref1 = imageHref1;
	}

	public List<ThemeVideoListBean> getTvlist() {
		return tvlist;
	}

	public void setTvlist(List<ThemeVideoListBean> tvlist) {
		this.tvlist = tvlist;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public Links getLinks() {
		return links;
	}

	public void setLinks(Links links) {
		this.links = links;
	}

	public VideoThemeBean(){

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.summary);
		dest.writeString(this.themeSummary);
		dest.writeString(this.imageHref1);
		dest.writeString(this.imageHref2);
		// Written as a typed list without class names, so the reader must supply
		// ThemeVideoListBean.CREATOR; a null list reads back as null.
		dest.writeTypedList(tvlist);
		dest.writeParcelable(this.links, flags);
	}

	protected VideoThemeBean(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.summary = in.readString();
		this.themeSummary = in.readString();
		this.imageHref1 = in.readString();
		this.imageHref2 = in.readString();
		this.tvlist = in.createTypedArrayList(ThemeVideoListBean.CREATOR);
		// Links's class loader lets readParcelable resolve the class name that writeParcelable
		// stored.
		this.links = in.readParcelable(Links.class.getClassLoader());
	}

	public static final Creator<VideoThemeBean> CREATOR = new VideoThemeBeanCreator();
}

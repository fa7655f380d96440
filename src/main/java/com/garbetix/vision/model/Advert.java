/*
 * Parcelable advert record holding an id, image href, sequence number, type, URL and travel video
 * id. Identity is the id alone: equals and hashCode ignore every other field, so two adverts with
 * the same id match in sets and maps. Both methods require id to be non-null.
 */
package com.garbetix.vision.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Advert implements Parcelable {
	/**
	 * Values meant for type; setType accepts any int without checking it against them.
	 */
	public static final int TYPE_VIDEO = 0;
	public static final int TYPE_WEB = 1;
	public static final int TYPE_NONE = -1;
	private String id;
	private String imageHref;
	private int seq;
	private int type;
	private String url;
	private String travelVideoId;

	public static final Creator<Advert> CREATOR = new Creator<Advert>() {
		@Override
		public Advert createFromParcel(Parcel in) {
			return new Advert(in);
		}

		@Override
		public Advert[] newArray(int size) {
			return new Advert[size];
		}
	};

	public void setId(String id) {
		this.id = id;
	}

	public void setImageHref(String imageHref) {
		this.imageHref = imageHref;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public String getImageHref() {
		return imageHref;
	}

	public int getSeq() {
		return seq;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getTravelVideoId() {
		return travelVideoId;
	}

	public void setTravelVideoId(String travelVideoId) {
		this.travelVideoId = travelVideoId;
	}

	public Advert() {
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// Comparing classes rather than using instanceof keeps a subclass instance from equalling
		// an Advert.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		Advert advert = (Advert) obj;
		return id.equals(advert.id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written in a fixed order that the Parcel constructor reads back one for one, so
	 * adding or moving a field needs the same change in both places.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(imageHref);
		dest.writeInt(seq);
		dest.writeInt(type);
		dest.writeString(url);
		dest.writeString(travelVideoId);
	}

	protected Advert(Parcel in) {
		id = in.readString();
		imageHref = in.readString();
		seq = in.readInt();
		type = in.readInt();
		url = in.readString();
		travelVideoId = in.readString();
	}
}

/*
 * Holds a folder's id, name and image address; JsonParcelable passes it through a Parcel as the
 * fastjson text of these fields.
 */
package com.garbetix.vision.model;

/** A folder the user can publish a video into. */
public class UserVideoFolder extends JsonParcelable {
	/**
	 * Android looks up this field by name to rebuild the folder from a Parcel.
	 */
	public static final Creator<UserVideoFolder> CREATOR = creator(UserVideoFolder.class);

	private String id;
	private String name;
	private String imageHref;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
}

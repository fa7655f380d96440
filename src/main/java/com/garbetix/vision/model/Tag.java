/*
 * Holds a tag's id and display name as strings and is parcelable through CREATOR; Video keeps
 * three lists of these.
 */
package com.garbetix.vision.model;

/** A video tag or topic type. */
public class Tag extends JsonParcelable {
	public static final Creator<Tag> CREATOR = creator(Tag.class);

	private String id;
	private String name;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}

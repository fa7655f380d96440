/*
 * Holds one honour-roll entry with a String id, a name, two image addresses and a count, and
 * parcels as JSON.
 */
package com.garbetix.vision.model;

/** An entry of a spot's honour roll. */
public class HonorListBean extends JsonParcelable {
	/**
	 * Android reads this field by name to rebuild the entry from the parcelled JSON.
	 */
	public static final Creator<HonorListBean> CREATOR = creator(HonorListBean.class);

	private String id;
	private String name;
	private String imageHref;
	private String tabImageHref;
	private int count;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
	public String getTabImageHref() { return tabImageHref; }
	public void setTabImageHref(String tabImageHref) { this.tabImageHref = tabImageHref; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
}

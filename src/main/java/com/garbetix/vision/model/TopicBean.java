/*
 * Holds a topic's id, name, summary, cover image link, expire flag and a Links object, and is
 * parcelable through CREATOR.
 */
package com.garbetix.vision.model;

/** A topic; expire is 1 while it is open to join (TopicDetailActivity). */
public class TopicBean extends JsonParcelable {
	public static final Creator<TopicBean> CREATOR = creator(TopicBean.class);

	private String id;
	private String name;
	private String summary;
	private String imageHref;
	/**
	 * expire is an int flag, not a timestamp. It defaults to 0 when never set, and 0 is not the
	 * open value 1.
	 */
	private int expire;
	private Links links;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
	public int getExpire() { return expire; }
	public void setExpire(int expire) { this.expire = expire; }
	public Links getLinks() { return links; }
	public void setLinks(Links links) { this.links = links; }
}

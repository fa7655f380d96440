/*
 * Holds a banner event or topic: texts, two image addresses, a linked video id, links and several
 * flags. It can cross screens in a Parcel as JSON text, with links included.
 */
package com.garbetix.vision.model;

/** An event or topic shown in the banner; type says what a tap opens (see MainActivity.onPartyClick). */
public class Party extends JsonParcelable {
	/**
	 * Android reads this field by name to rebuild a new Party from the parcelled JSON.
	 */
	public static final Creator<Party> CREATOR = creator(Party.class);

	private String id;
	private int type;
	private String title;
	private String subject;
	private String summary;
	private String bannerImageHref;
	private String popImageHref;
	private String travelVideoId;
	/**
	 * The nested Links object is written into the same JSON text, so it survives parcelling with
	 * the party.
	 */
	private Links links;
	/**
	 * Each of these four flags defaults to false when the response omits it.
	 */
	private boolean needAuthorization;
	private boolean canComment;
	private boolean end;
	private boolean pop;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getBannerImageHref() { return bannerImageHref; }
	public void setBannerImageHref(String bannerImageHref) { this.bannerImageHref = bannerImageHref; }
	public String getPopImageHref() { return popImageHref; }
	public void setPopImageHref(String popImageHref) { this.popImageHref = popImageHref; }
	public String getTravelVideoId() { return travelVideoId; }
	public void setTravelVideoId(String travelVideoId) { this.travelVideoId = travelVideoId; }
	public Links getLinks() { return links; }
	public void setLinks(Links links) { this.links = links; }
	public boolean isNeedAuthorization() { return needAuthorization; }
	public void setNeedAuthorization(boolean needAuthorization) { this.needAuthorization = needAuthorization; }
	public boolean isCanComment() { return canComment; }
	public void setCanComment(boolean canComment) { this.canComment = canComment; }
	public boolean isEnd() { return end; }
	public void setEnd(boolean end) { this.end = end; }
	public boolean isPop() { return pop; }
	public void setPop(boolean pop) { this.pop = pop; }
}

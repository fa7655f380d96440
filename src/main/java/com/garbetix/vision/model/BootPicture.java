/*
 * Holds splash data filled through setters: the remote image address with a separate local path, a
 * start and end time, and a link type with a content id and a link. Nothing here relates the
 * fields to each other, and path stays null until a caller sets it.
 */
package com.garbetix.vision.model;

/** The splash picture, what a tap on it opens and when it is shown; path is the cached local file. */
public class BootPicture {
	private String imageHref;
	private String path;
	private long startTime;
	private long endTime;
	private int linkTypeId;
	private String contentId;
	private String link;

	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public long getStartTime() { return startTime; }
	public void setStartTime(long startTime) { this.startTime = startTime; }
	public long getEndTime() { return endTime; }
	public void setEndTime(long endTime) { this.endTime = endTime; }
	public int getLinkTypeId() { return linkTypeId; }
	public void setLinkTypeId(int linkTypeId) { this.linkTypeId = linkTypeId; }
	public String getContentId() { return contentId; }
	public void setContentId(String contentId) { this.contentId = contentId; }
	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
}

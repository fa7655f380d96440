/*
 * Holds one entry of the followed-users feed as a plain bean filled through setters: the video's
 * texts, addresses, size and duration, its counts and the viewer's like flag, the author, links,
 * tags, likers and comments. Unlike the JsonParcelable beans it has no CREATOR, so it cannot be
 * put into a Parcel as it is.
 */
package com.garbetix.vision.model;

import java.util.List;

/** A feed entry of the followed users' videos, with its first likes and comments. */
public class ConcernModel {
	private int id;
	private String name;
	private String summary;
	private String imageHref;
	private String videoHref;
	private int videoDuration;
	private int width;
	private int height;
	private long createdDate;
	/**
	 * favorCount and favored are set independently, so a local like or unlike has to change both
	 * or the count and the flag disagree.
	 */
	private int favorCount;
	private int commentCount;
	private boolean favored;
	private User user;
	private Links links;
	/**
	 * These three lists stay null when the response leaves them out, so callers must check before
	 * iterating or sizing them.
	 */
	private List<Tag> videoTags;
	/**
	 * Each entry wraps a User in a ConcernUser, so reading a liker's details goes through getUser
	 * first.
	 */
	private List<ConcernUser> favorList;
	private List<Comment> commentList;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
	public String getVideoHref() { return videoHref; }
	public void setVideoHref(String videoHref) { this.videoHref = videoHref; }
	public int getVideoDuration() { return videoDuration; }
	public void setVideoDuration(int videoDuration) { this.videoDuration = videoDuration; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public long getCreatedDate() { return createdDate; }
	public void setCreatedDate(long createdDate) { this.createdDate = createdDate; }
	public int getFavorCount() { return favorCount; }
	public void setFavorCount(int favorCount) { this.favorCount = favorCount; }
	public int getCommentCount() { return commentCount; }
	public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
	public boolean isFavored() { return favored; }
	public void setFavored(boolean favored) { this.favored = favored; }
	public User getUser() { return user; }
	public void setUser(User user) { this.user = user; }
	public Links getLinks() { return links; }
	public void setLinks(Links links) { this.links = links; }
	public List<Tag> getVideoTags() { return videoTags; }
	public void setVideoTags(List<Tag> videoTags) { this.videoTags = videoTags; }
	public List<ConcernUser> getFavorList() { return favorList; }
	public void setFavorList(List<ConcernUser> favorList) { this.favorList = favorList; }
	public List<Comment> getCommentList() { return commentList; }
	public void setCommentList(List<Comment> commentList) { this.commentList = commentList; }
}

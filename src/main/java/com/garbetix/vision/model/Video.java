/*
 * Holds one server video with its text, media links, size, counters and flags. It also holds
 * nested objects: the author as User, the place as PoiAddress, Links, the users who favored it,
 * and three Tag lists. It is parcelable through CREATOR. Identity rests on id alone, so a copy
 * with fresher counts still matches the older copy.
 */
package com.garbetix.vision.model;

import java.util.List;

/** A travel video as the server sends it. Two videos are equal when their ids are. */
public class Video extends JsonParcelable {
	/**
	 * Android looks up the parcel factory by this exact public static name.
	 */
	public static final Creator<Video> CREATOR = creator(Video.class);

	/**
	 * id and travelVideoId are separate strings, and only id decides equality.
	 */
	private String id;
	private String travelVideoId;
	private String name;
	private String subject;
	private String summary;
	private String intro;
	/**
	 * tags is one string kept apart from the videoTags list, and nothing here derives either one
	 * from the other.
	 */
	private String tags;
	private String vtype;
	private String imageHref;
	private String videoHref;
	/**
	 * videoDuration, width, height and createdDate are stored exactly as given, with no unit or
	 * range checked here.
	 */
	private int videoDuration;
	private int videoMark;
	private int activityType;
	private int width;
	private int height;
	private long createdDate;
	/**
	 * The counters are plain ints, and setFavored does not touch favorCount, so a caller that
	 * flips the flag must adjust the count itself.
	 */
	private int commentCount;
	private int favorCount;
	private int viewedCount;
	private boolean favored;
	private boolean collected;
	/**
	 * The nested User, PoiAddress and Links are held by reference, so each setter stores the given
	 * object rather than a copy.
	 */
	private User user;
	private PoiAddress poi;
	private Links links;
	/**
	 * These lists have no initializer and stay null until set, so any code that iterates them must
	 * handle null.
	 */
	private List<ConcernUser> favorList;
	private List<Tag> videoTags;
	private List<Tag> videoTypes;
	private List<Tag> topicTypeList;
	// The author, flattened into the video by the detail endpoint.
	private String uid;
	/**
	 * Nothing in this class copies values between user and the flattened uid, unickname and
	 * related fields, so setUfollowed leaves user.isFollowed() unchanged.
	 */
	private int urole;
	private String unickname;
	private String uimageHref;
	private String uintroduction;
	private int uvideoCount;
	private boolean ufollowed;

	public String getId() { return id; }
	/**
	 * setId changes the hash, so do not call it on a Video held in a HashSet or used as a HashMap
	 * key.
	 */
	public void setId(String id) { this.id = id; }
	public String getTravelVideoId() { return travelVideoId; }
	public void setTravelVideoId(String travelVideoId) { this.travelVideoId = travelVideoId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getIntro() { return intro; }
	public void setIntro(String intro) { this.intro = intro; }
	public String getTags() { return tags; }
	public void setTags(String tags) { this.tags = tags; }
	public String getVtype() { return vtype; }
	public void setVtype(String vtype) { this.vtype = vtype; }
	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
	public String getVideoHref() { return videoHref; }
	public void setVideoHref(String videoHref) { this.videoHref = videoHref; }
	public int getVideoDuration() { return videoDuration; }
	public void setVideoDuration(int videoDuration) { this.videoDuration = videoDuration; }
	public int getVideoMark() { return videoMark; }
	public void setVideoMark(int videoMark) { this.videoMark = videoMark; }
	public int getActivityType() { return activityType; }
	public void setActivityType(int activityType) { this.activityType = activityType; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public long getCreatedDate() { return createdDate; }
	public void setCreatedDate(long createdDate) { this.createdDate = createdDate; }
	public int getCommentCount() { return commentCount; }
	public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
	public int getFavorCount() { return favorCount; }
	public void setFavorCount(int favorCount) { this.favorCount = favorCount; }
	public int getViewedCount() { return viewedCount; }
	public void setViewedCount(int viewedCount) { this.viewedCount = viewedCount; }
	public boolean isFavored() { return favored; }
	public void setFavored(boolean favored) { this.favored = favored; }
	public boolean isCollected() { return collected; }
	public void setCollected(boolean collected) { this.collected = collected; }
	public User getUser() { return user; }
	public void setUser(User user) { this.user = user; }
	public PoiAddress getPoi() { return poi; }
	public void setPoi(PoiAddress poi) { this.poi = poi; }
	public Links getLinks() { return links; }
	public void setLinks(Links links) { this.links = links; }
	public List<ConcernUser> getFavorList() { return favorList; }
	public void setFavorList(List<ConcernUser> favorList) { this.favorList = favorList; }
	public List<Tag> getVideoTags() { return videoTags; }
	public void setVideoTags(List<Tag> videoTags) { this.videoTags = videoTags; }
	public List<Tag> getVideoTypes() { return videoTypes; }
	public void setVideoTypes(List<Tag> videoTypes) { this.videoTypes = videoTypes; }
	public List<Tag> getTopicTypeList() { return topicTypeList; }
	public void setTopicTypeList(List<Tag> topicTypeList) { this.topicTypeList = topicTypeList; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public int getUrole() { return urole; }
	public void setUrole(int urole) { this.urole = urole; }
	public String getUnickname() { return unickname; }
	public void setUnickname(String unickname) { this.unickname = unickname; }
	public String getUimageHref() { return uimageHref; }
	public void setUimageHref(String uimageHref) { this.uimageHref = uimageHref; }
	public String getUintroduction() { return uintroduction; }
	public void setUintroduction(String uintroduction) { this.uintroduction = uintroduction; }
	public int getUvideoCount() { return uvideoCount; }
	public void setUvideoCount(int uvideoCount) { this.uvideoCount = uvideoCount; }
	public boolean isUfollowed() { return ufollowed; }
	public void setUfollowed(boolean ufollowed) { this.ufollowed = ufollowed; }

	/**
	 * Two Videos with id "42", one with viewedCount 10 and one with 12, are equal, so a HashSet
	 * keeps only one of them; a Video with a null id equals only itself.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof Video && id != null && id.equals(((Video) o).id);
	}

	/**
	 * Returns 0 for a null id, so videos without an id share one hash bucket but stay unequal.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}

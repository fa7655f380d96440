/*
 * Carries one recommended user as plain fields. The user's sample videos sit in tvlist as
 * ThemeVideoListBean items, each with an int id and an int duration.
 */
package com.garbetix.vision.model;

import java.util.List;

/** A user recommended to follow, with a few of their videos. */
public class RecommendUserBean {
	private String id;
	private String nickname;
	private String imageHref;
	private String recommended;
	private int videoCount;
	/**
	 * setFollowed changes only this object; nothing in this class sends the change anywhere.
	 */
	private boolean followed;
	/**
	 * The field has no initializer, so it is null until setTvlist is called.
	 */
	private List<ThemeVideoListBean> tvlist;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
	public String getRecommended() { return recommended; }
	public void setRecommended(String recommended) { this.recommended = recommended; }
	public int getVideoCount() { return videoCount; }
	public void setVideoCount(int videoCount) { this.videoCount = videoCount; }
	public boolean isFollowed() { return followed; }
	public void setFollowed(boolean followed) { this.followed = followed; }
	public List<ThemeVideoListBean> getTvlist() { return tvlist; }
	public void setTvlist(List<ThemeVideoListBean> tvlist) { this.tvlist = tvlist; }
}

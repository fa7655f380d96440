/*
 * Holds one user's profile, counters and follow flags as plain fields, with a list of their short
 * videos and a token object, and is parcelable through CREATOR. equals and hashCode ignore every
 * field but id, so a stale copy and a fresh copy of the same user compare equal.
 */
package com.garbetix.vision.model;

import java.util.List;

/** A user as the server sends it (also the signed-in user kept by UserPreference). Equal by id. */
public class User extends JsonParcelable {
	/**
	 * Android looks up the parcel factory by this exact public static name, so it must not be
	 * renamed.
	 */
	public static final Creator<User> CREATOR = creator(User.class);

	/**
	 * This is the only field that equality uses, so calling setId on a User held in a HashSet or
	 * used as a HashMap key changes its hash and strands it there.
	 */
	private String id;
	private String name;
	private String imageHref;
	private int sex;
	private int role;
	private String province;
	private String city;
	private String mobile;
	private String mobileFullNumber;
	private String introduction;
	private String recommended;
	private String easemobUsername;
	private String easemobPassword;
	private int easemobType;
	/**
	 * The counters are plain ints with no bounds; nothing here keeps them in step with list sizes
	 * such as tvList.
	 */
	private int videoCount;
	private int boardCount;
	private int collectCount;
	private int followerCount;
	private int followingCount;
	private int totalViewedCount;
	/**
	 * These flags hold whatever the response or a setter gave. Changing them does not alter
	 * followerCount or any other counter.
	 */
	private boolean followed;
	private boolean favored;
	private List<TravelVideo> tvList;
	/**
	 * Its accessors are spelled getoAuth2AccessToken and setoAuth2AccessToken, keeping the
	 * lower-case o of the field name.
	 */
	private OAuthToken oAuth2AccessToken;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
	public int getSex() { return sex; }
	public void setSex(int sex) { this.sex = sex; }
	public int getRole() { return role; }
	public void setRole(int role) { this.role = role; }
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getMobileFullNumber() { return mobileFullNumber; }
	public void setMobileFullNumber(String mobileFullNumber) { this.mobileFullNumber = mobileFullNumber; }
	public String getIntroduction() { return introduction; }
	public void setIntroduction(String introduction) { this.introduction = introduction; }
	public String getRecommended() { return recommended; }
	public void setRecommended(String recommended) { this.recommended = recommended; }
	public String getEasemobUsername() { return easemobUsername; }
	public void setEasemobUsername(String easemobUsername) { this.easemobUsername = easemobUsername; }
	public String getEasemobPassword() { return easemobPassword; }
	public void setEasemobPassword(String easemobPassword) { this.easemobPassword = easemobPassword; }
	public int getEasemobType() { return easemobType; }
	public void setEasemobType(int easemobType) { this.easemobType = easemobType; }
	public int getVideoCount() { return videoCount; }
	public void setVideoCount(int videoCount) { this.videoCount = videoCount; }
	public int getBoardCount() { return boardCount; }
	public void setBoardCount(int boardCount) { this.boardCount = boardCount; }
	public int getCollectCount() { return collectCount; }
	public void setCollectCount(int collectCount) { this.collectCount = collectCount; }
	public int getFollowerCount() { return followerCount; }
	public void setFollowerCount(int followerCount) { this.followerCount = followerCount; }
	public int getFollowingCount() { return followingCount; }
	public void setFollowingCount(int followingCount) { this.followingCount = followingCount; }
	public int getTotalViewedCount() { return totalViewedCount; }
	public void setTotalViewedCount(int totalViewedCount) { this.totalViewedCount = totalViewedCount; }
	public boolean isFollowed() { return followed; }
	public void setFollowed(boolean followed) { this.followed = followed; }
	public boolean isFavored() { return favored; }
	public void setFavored(boolean favored) { this.favored = favored; }
	public List<TravelVideo> getTvList() { return tvList; }
	public void setTvList(List<TravelVideo> tvList) { this.tvList = tvList; }
	public OAuthToken getoAuth2AccessToken() { return oAuth2AccessToken; }
	public void setoAuth2AccessToken(OAuthToken oAuth2AccessToken) { this.oAuth2AccessToken = oAuth2AccessToken; }

	/**
	 * A User with a null id equals only itself: two fresh Users with no id are unequal, while two
	 * Users with id "7" and different names are equal.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof User && id != null && id.equals(((User) o).id);
	}

	/**
	 * Returns 0 for a null id, which matches equals, because equal users share an id and therefore
	 * a hash.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}

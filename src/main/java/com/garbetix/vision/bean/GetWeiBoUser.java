/*
 * Plain data holder with a getter and setter for each field, filled from the server's reply. Until
 * set, role is 0, followed is false and the strings are null.
 */
package com.garbetix.vision.bean;

/** A Weibo friend who has an account here, as the server lists them. */
public class GetWeiBoUser {
	private String userId;
	private String userNickname;
	private String userImageHref;
	private String weiboNickname;
	private int role;
	private boolean followed;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserNickname() { return userNickname; }
	public void setUserNickname(String userNickname) { this.userNickname = userNickname; }
	public String getUserImageHref() { return userImageHref; }
	public void setUserImageHref(String userImageHref) { this.userImageHref = userImageHref; }
	public String getWeiboNickname() { return weiboNickname; }
	public void setWeiboNickname(String weiboNickname) { this.weiboNickname = weiboNickname; }
	public int getRole() { return role; }
	public void setRole(int role) { this.role = role; }
	public boolean isFollowed() { return followed; }
	public void setFollowed(boolean followed) { this.followed = followed; }
}

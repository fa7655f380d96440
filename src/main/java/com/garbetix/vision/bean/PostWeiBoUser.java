/*
 * Plain data holder for one Weibo friend, with getter and setter pairs only, used as the body the
 * server receives.
 */
package com.garbetix.vision.bean;

/** A Weibo friend as sent to the server's contact list. */
public class PostWeiBoUser {
	private String weiboId;
	private String nickname;
	private String headImage;

	public String getWeiboId() { return weiboId; }
	public void setWeiboId(String weiboId) { this.weiboId = weiboId; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getHeadImage() { return headImage; }
	public void setHeadImage(String headImage) { this.headImage = headImage; }
}

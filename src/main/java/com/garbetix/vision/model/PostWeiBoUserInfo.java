/*
 * Wraps a list of PostWeiBoUser contacts under the weiboContact name, with a plain getter and
 * setter.
 */
package com.garbetix.vision.model;

import com.garbetix.vision.bean.PostWeiBoUser;

import java.util.List;

public class PostWeiBoUserInfo {
	private List<PostWeiBoUser> weiboContact;

	public List<PostWeiBoUser> getWeiboContact() {
		return weiboContact;
	}

	public void setWeiboContact(List<PostWeiBoUser> weiboContact) {
		this.weiboContact = weiboContact;
	}
}

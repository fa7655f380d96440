package com.garbetix.vision.model;

import com.garbetix.vision.bean.WeiBoUser;

import java.util.List;

/** A page of the Weibo friends list; field names follow the Weibo API. */
public class WeiBoUserInfo {
	private List<WeiBoUser> users;
	private String next_cursor;

	public List<WeiBoUser> getUsers() { return users; }
	public void setUsers(List<WeiBoUser> users) { this.users = users; }
	public String getNext_cursor() { return next_cursor; }
	public void setNext_cursor(String next_cursor) { this.next_cursor = next_cursor; }
}

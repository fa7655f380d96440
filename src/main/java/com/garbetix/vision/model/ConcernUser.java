package com.garbetix.vision.model;

/** One entry of a like list: the user who liked. */
public class ConcernUser {
	private User user;

	public User getUser() { return user; }
	public void setUser(User user) { this.user = user; }
}

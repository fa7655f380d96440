/*
 * Holds one comment with its author, its like state and the comment it answers. It can cross
 * screens in a Parcel as JSON text, and equals and hashCode match comments by id alone.
 */
package com.garbetix.vision.model;

/** A comment on a video, party or topic; comment is the one it replies to. Equal by id. */
public class Comment extends JsonParcelable {
	/**
	 * Android finds this static field by name when unparcelling; the creator parses the parcelled
	 * JSON back into a new Comment.
	 */
	public static final Creator<Comment> CREATOR = creator(Comment.class);

	private String id;
	private String text;
	private long createdDate;
	private int favorCount;
	private boolean favored;
	private User user;
	/**
	 * The nested comment is written into the same JSON text when parcelled, so a reply arrives
	 * with the comment it answers.
	 */
	private Comment comment;
	private String commentInfoSource;
	private String extraUserId;

	/** Only the author may delete a comment. */
	public boolean allowDelete(String userId) {
		// Returns false whenever either side is missing: a null userId, a comment without a user,
		// or a user whose id differs.
		return userId != null && user != null && userId.equals(user.getId());
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public long getCreatedDate() { return createdDate; }
	public void setCreatedDate(long createdDate) { this.createdDate = createdDate; }
	public int getFavorCount() { return favorCount; }
	public void setFavorCount(int favorCount) { this.favorCount = favorCount; }
	public boolean isFavored() { return favored; }
	public void setFavored(boolean favored) { this.favored = favored; }
	public User getUser() { return user; }
	public void setUser(User user) { this.user = user; }
	public Comment getComment() { return comment; }
	public void setComment(Comment comment) { this.comment = comment; }
	public String getCommentInfoSource() { return commentInfoSource; }
	public void setCommentInfoSource(String commentInfoSource) { this.commentInfoSource = commentInfoSource; }
	public String getExtraUserId() { return extraUserId; }
	public void setExtraUserId(String extraUserId) { this.extraUserId = extraUserId; }

	@Override
	public boolean equals(Object o) {
		// Two comments without ids are equal only when they are the same object.
		return this == o || o instanceof Comment && id != null && id.equals(((Comment) o).id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which keeps hashCode in line with equals.
		return id == null ? 0 : id.hashCode();
	}
}

/*
 * Serves both as the object parsed from a push payload and as the ORMLite row of the message
 * table, so each annotated field is a column and the default constructor is what ORMLite uses to
 * rebuild rows. Column names come from DBHelper constants where given; equals and hashCode match
 * messages by id.
 */
package com.garbetix.vision.model;

import com.garbetix.vision.db.DBHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A push notification as parsed from its JSON payload and kept in the local message table. Equal by id. */
@DatabaseTable(tableName = "message")
public class Message {
	/**
	 * id is the table's primary key, so two messages with the same id cannot be kept as separate
	 * rows.
	 */
	@DatabaseField(id = true, columnName = DBHelper.ID)
	private String id;
	// The user the message was delivered to; null means it is for whoever is signed in.
	@DatabaseField(columnName = DBHelper.MY_ID)
	private String myId;
	@DatabaseField(columnName = DBHelper.TYPE)
	private int type;
	@DatabaseField(columnName = DBHelper.READ_FLAG)
	private int readFlag;
	/**
	 * The creation time is stored in the TIME column rather than a column named after the field.
	 */
	@DatabaseField(columnName = DBHelper.TIME)
	private long createdDate;
	/**
	 * Fields with a bare annotation, such as alert, link, nickname and imageHref, use their field
	 * names as column names.
	 */
	@DatabaseField
	private String alert;
	@DatabaseField(columnName = DBHelper.MESSAGE)
	private String message;
	@DatabaseField
	private String link;
	@DatabaseField(columnName = DBHelper.USER_ID)
	private String userId;
	@DatabaseField
	private String nickname;
	@DatabaseField
	private String imageHref;
	/**
	 * role is stored in the COMMENT_ROLE column, so queries must use that name rather than the
	 * field name.
	 */
	@DatabaseField(columnName = DBHelper.COMMENT_ROLE)
	private int role;
	@DatabaseField(columnName = DBHelper.TRAVEL_VIDEO_ID)
	private String travelVideoId;
	@DatabaseField(columnName = DBHelper.TRAVEL_VIDEO_IMAGE_HREF)
	private String travelVideoImageHref;
	@DatabaseField(columnName = DBHelper.VIDEO_TYPE)
	private int videoType;
	@DatabaseField(columnName = DBHelper.COMMENT_TYPE)
	private int commentType;
	@DatabaseField(columnName = DBHelper.SPOT_ID)
	private String spotId;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public void setMyId(String myId) { this.myId = myId; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getReadFlag() { return readFlag; }
	public void setReadFlag(int readFlag) { this.readFlag = readFlag; }
	/**
	 * Only readFlag 1 counts as read; the default 0 and any other value read as unread.
	 */
	public boolean isRead() { return readFlag == 1; }
	public long getCreatedDate() { return createdDate; }
	public void setCreatedDate(long createdDate) { this.createdDate = createdDate; }
	public String getAlert() { return alert; }
	public void setAlert(String alert) { this.alert = alert; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getImageHref() { return imageHref; }
	public void setImageHref(String imageHref) { this.imageHref = imageHref; }
	public int getRole() { return role; }
	public void setRole(int role) { this.role = role; }
	public String getTravelVideoId() { return travelVideoId; }
	public void setTravelVideoId(String travelVideoId) { this.travelVideoId = travelVideoId; }
	public String getTravelVideoImageHref() { return travelVideoImageHref; }
	public void setTravelVideoImageHref(String travelVideoImageHref) { this.travelVideoImageHref = travelVideoImageHref; }
	public int getVideoType() { return videoType; }
	public void setVideoType(int videoType) { this.videoType = videoType; }
	public int getCommentType() { return commentType; }
	public void setCommentType(int commentType) { this.commentType = commentType; }
	public String getSpotId() { return spotId; }
	public void setSpotId(String spotId) { this.spotId = spotId; }

	@Override
	public boolean equals(Object o) {
		// Two messages without ids are equal only when they are the same object, and a null id
		// hashes to 0.
		return this == o || o instanceof Message && id != null && id.equals(((Message) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}

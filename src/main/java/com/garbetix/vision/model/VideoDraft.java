/*
 * Keeps one unpublished video as an ORMLite row in the VIDEO_DRAFT_V2 table and as a Parcelable
 * through CREATOR. It stores file paths, cover, text, folder, tag, source, upload state and the
 * shooting place. A random UUID made at construction is both its primary key and its only identity
 * for equals and hashCode.
 */
package com.garbetix.vision.model;

import com.garbetix.vision.db.DBHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.UUID;

/** A video waiting to be published: stored by DBManager, handed to the upload services. Equal by id. */
@DatabaseTable(tableName = DBHelper.VIDEO_DRAFT_V2)
public class VideoDraft extends JsonParcelable {
	public static final Creator<VideoDraft> CREATOR = creator(VideoDraft.class);

	/**
	 * Each new draft gets a fresh random UUID before any other field is set, so separately built
	 * drafts never collide as keys. There is no setter, so the id stays fixed.
	 */
	@DatabaseField(id = true, columnName = DBHelper.ID)
	private String id = UUID.randomUUID().toString();
	@DatabaseField(columnName = DBHelper.USER_ID)
	private String userId;
	/**
	 * The constructor does not set this, so it stays 0 until setTimeMillis is called.
	 */
	@DatabaseField(columnName = DBHelper.TIME)
	private long timeMillis;
	/**
	 * Fields without a columnName use the Java field name as the column, so renaming videoPath,
	 * intro, folderName, province or the like renames the column and breaks the match with
	 * existing tables.
	 */
	@DatabaseField
	private String videoPath;
	@DatabaseField(columnName = DBHelper.PROCESSED_VIDEO_PATH)
	private String processedVideoPath;
	@DatabaseField(columnName = DBHelper.COVER_IMG_PATH)
	private String coverImgPath;
	@DatabaseField
	private String intro;
	@DatabaseField(columnName = DBHelper.TAG)
	private String tag;
	@DatabaseField
	private String folderName;
	@DatabaseField(columnName = DBHelper.FROM_TYPE)
	private String fromType;
	/**
	 * Stored under DBHelper.UPDATE_STATE; the state is a free string and is not checked here.
	 */
	@DatabaseField(columnName = DBHelper.UPDATE_STATE)
	private String uploadingState;
	@DatabaseField
	private String province;
	@DatabaseField
	private String city;
	@DatabaseField
	private String district;
	@DatabaseField
	private String address;
	@DatabaseField
	private String addressName;
	/**
	 * latitude and longitude are primitive doubles, so an unset place is stored as 0.0, not null.
	 */
	@DatabaseField
	private double latitude;
	@DatabaseField
	private double longitude;
	// Platforms to share to once the upload is done; nothing fills it yet, so no share is made.
	private transient ArrayList<SHARE_MEDIA> shareMedias;

	public String getId() { return id; }
	/**
	 * userId has a setter but no getter here.
	 */
	public void setUserId(String userId) { this.userId = userId; }
	public long getTimeMillis() { return timeMillis; }
	public void setTimeMillis(long timeMillis) { this.timeMillis = timeMillis; }
	public String getVideoPath() { return videoPath; }
	public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
	public String getProcessedVideoPath() { return processedVideoPath; }
	public void setProcessedVideoPath(String processedVideoPath) { this.processedVideoPath = processedVideoPath; }
	/** The file that gets uploaded: the processed video when there is one, else the original. */
	public String getProxyVideoPath() { return processedVideoPath != null ? processedVideoPath : videoPath; }
	public String getCoverImgPath() { return coverImgPath; }
	public void setCoverImgPath(String coverImgPath) { this.coverImgPath = coverImgPath; }
	public String getIntro() { return intro; }
	public void setIntro(String intro) { this.intro = intro; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
	public String getFolderName() { return folderName; }
	public void setFolderName(String folderName) { this.folderName = folderName; }
	public String getFromType() { return fromType; }
	public void setFromType(String fromType) { this.fromType = fromType; }
	public String getUploadingState() { return uploadingState; }
	public void setUploadingState(String uploadingState) { this.uploadingState = uploadingState; }
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getDistrict() { return district; }
	public void setDistrict(String district) { this.district = district; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getAddressName() { return addressName; }
	public void setAddressName(String addressName) { this.addressName = addressName; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public ArrayList<SHARE_MEDIA> getSHAREMedias() { return shareMedias; }

	/**
	 * id is set at construction and has no setter, which is why equals can call id.equals without
	 * a null check.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof VideoDraft && id.equals(((VideoDraft) o).id);
	}

	/**
	 * Hashes the same id that equals compares, so drafts behave correctly as HashMap keys and in
	 * HashSets.
	 */
	@Override
	public int hashCode() {
		return id.hashCode();
	}
}

package com.garbetix.vision.model;

/** The upload token the server issues for the storage service. */
public class UploadToken {
	private String uptoken;

	public String getUptoken() { return uptoken; }
	public void setUptoken(String uptoken) { this.uptoken = uptoken; }
}

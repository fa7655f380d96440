package com.garbetix.vision.model;

/** The web addresses that come with a video, party, topic or spot. */
public class Links extends JsonParcelable {
	public static final Creator<Links> CREATOR = creator(Links.class);

	private String self;
	private String share;
	private String intro;

	public String getSelf() { return self; }
	public void setSelf(String self) { this.self = self; }
	public String getShare() { return share; }
	public void setShare(String share) { this.share = share; }
	public String getIntro() { return intro; }
	public void setIntro(String intro) { this.intro = intro; }
}

package com.garbetix.vision.model;

/** An honour a user earned with a video of a spot. */
public class HonorModel {
	private Honor honor;
	private GoodPlaceBean spot;
	private long createdDate;

	public Honor getHonor() { return honor; }
	public void setHonor(Honor honor) { this.honor = honor; }
	public GoodPlaceBean getSpot() { return spot; }
	public void setSpot(GoodPlaceBean spot) { this.spot = spot; }
	public long getCreatedDate() { return createdDate; }
	public void setCreatedDate(long createdDate) { this.createdDate = createdDate; }
}

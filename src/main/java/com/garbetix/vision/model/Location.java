/*
 * Holds a position and its province and city, and parcels as JSON text through its parent class.
 */
package com.garbetix.vision.model;

import com.amap.api.location.AMapLocation;

/** The device's last known position, as LocationPreference keeps it. */
public class Location extends JsonParcelable {
	public static final Creator<Location> CREATOR = creator(Location.class);

	private double lat;
	private double lng;
	private String province;
	private String city;
	// Set by LocationPreference when nothing real was stored (all values at their defaults).
	private boolean location;

	/**
	 * Copies only the four position values and leaves the location flag false, so a Location built
	 * here never reads as the placeholder.
	 */
	public static Location fromAMap(AMapLocation aMapLocation) {
		Location l = new Location();
		l.lat = aMapLocation.getLatitude();
		l.lng = aMapLocation.getLongitude();
		l.province = aMapLocation.getProvince();
		l.city = aMapLocation.getCity();
		return l;
	}

	public double getLat() { return lat; }
	public void setLat(double lat) { this.lat = lat; }
	public double getLng() { return lng; }
	public void setLng(double lng) { this.lng = lng; }
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public boolean isLocation() { return location; }
	public void setLocation(boolean location) { this.location = location; }

	/**
	 * Prints the four position values but not the location flag.
	 */
	@Override
	public String toString() {
		return "Location{lat=" + lat + ", lng=" + lng + ", province=" + province + ", city=" + city + "}";
	}
}

/*
 * Holds a shot location as plain fields and builds one from a map search result by copying its
 * title, snippet, province, city and coordinates.
 */
package com.garbetix.vision.model;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/** A named place where a video was shot. */
public class PoiAddress extends JsonParcelable {
	/**
	 * Android finds a parcel factory by the public static field named CREATOR, so this name must
	 * stay; creator builds it for this class.
	 */
	public static final Creator<PoiAddress> CREATOR = creator(PoiAddress.class);

	private String poiName;
	private String address;
	private String province;
	private String city;
	private String region;
	private double lat;
	private double lng;

	/**
	 * region is never set here, so a PoiAddress made from a search item has a null region until
	 * setRegion is called.
	 */
	public static PoiAddress fromPoiItem(PoiItem item) {
		PoiAddress poi = new PoiAddress();
		poi.poiName = item.getTitle();
		poi.address = item.getSnippet();
		poi.province = item.getProvinceName();
		poi.city = item.getCityName();
		LatLonPoint point = item.getLatLonPoint();
		// When the item has no point, lat and lng stay 0.0, which cannot be told apart from a real
		// point at 0,0.
		if (point != null) {
			poi.lat = point.getLatitude();
			poi.lng = point.getLongitude();
		}
		return poi;
	}

	public String getPoiName() { return poiName; }
	public void setPoiName(String poiName) { this.poiName = poiName; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getRegion() { return region; }
	public void setRegion(String region) { this.region = region; }
	public double getLat() { return lat; }
	public void setLat(double lat) { this.lat = lat; }
	public double getLng() { return lng; }
	public void setLng(double lng) { this.lng = lng; }
}

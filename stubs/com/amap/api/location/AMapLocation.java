// Stand-in for AMap location (not available here): a position fix with its address parts, or an error (errorCode != 0).
package com.amap.api.location;

import android.location.Location;

/**
 * Beyond Location's own fields, this stub holds only province, city, district and an error code,
 * unlike AMap's class, which also carries values such as the full address and an error
 * description.
 */
public class AMapLocation extends Location {
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    private String province, city, district;
    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}

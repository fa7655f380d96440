// Stand-in for AMap location (not available here): receives position fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

// Stand-in for the AMap map (not available here): a marker on the map; its info window is the adapter's view.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private View infoWindow;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public void showInfoWindow() {
        hideInfoWindow();
        infoWindow = map.attachInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            map.removeInfoWindow(infoWindow);
            infoWindow = null;
        }
    }

    public void destroy() {
        hideInfoWindow();
    }
}

// Stand-in for the AMap map (not available here): keeps the camera, the markers and the listeners; nothing is drawn.
package com.amap.api.maps;

import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final ViewGroup view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLoadedListener loadedListener;
    private boolean myLocationEnabled;
    private LatLng cameraTarget;
    private float cameraZoom = 10;

    AMap(ViewGroup view) {
        this.view = view;
    }

    void loaded() {
        if (loadedListener != null) loadedListener.onMapLoaded();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** Used by Marker: the marker's info window view from the adapter, added to the map view (null if none). */
    public View attachInfoWindow(Marker marker) {
        if (infoWindowAdapter == null) return null;
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        if (window != null) view.addView(window);
        return window;
    }

    /** Used by Marker: takes the marker and its info window off the map. */
    public void removeMarker(Marker marker, View infoWindow) {
        markers.remove(marker);
        if (infoWindow != null) view.removeView(infoWindow);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }
}

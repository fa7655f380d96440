// Stand-in for the AMap map (not available here): keeps the listeners; nothing is drawn, so camera moves are not kept.
package com.amap.api.maps;

import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class AMap {
    private final ViewGroup view;
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLoadedListener loadedListener;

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
    }

    public void moveCamera(CameraUpdate update) {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(this, options);
    }

    /** Used by Marker: the marker's info window view from the adapter, added to the map view (null if none). */
    public View attachInfoWindow(Marker marker) {
        if (infoWindowAdapter == null) return null;
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        if (window != null) view.addView(window);
        return window;
    }

    /** Used by Marker: takes its info window off the map. */
    public void removeInfoWindow(View infoWindow) {
        view.removeView(infoWindow);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }
}

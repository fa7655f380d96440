/*
 * Shows one place on an AMap map using the location and address passed in the intent extras.
 * onCreate creates the MapView, and initMap registers this activity as the load listener and
 * info-window adapter, then places a single marker. Once the map reports that it has loaded, the
 * camera moves to the point. The marker's info window shows the address and a button that passes
 * the coordinates and address to AppUtils.callMap. Lifecycle and saved-state calls are forwarded
 * to the MapView.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.garbetix.vision.model.Location;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 查看和导航至地点界面
 */
public class ViewLocationAct extends BaseActivity implements AMap.InfoWindowAdapter, AMap.OnMapLoadedListener {
    private final String TAG = "ViewLocationAct";

    /**
     * Stays null when no location extra is given; moveCameraToLocation checks for this, and no
     * marker, and so no navigate button, exists in that case.
     */
    private LatLng latLng;
    private String address;

    private MapView mapView;
    private AMap map;
    private Marker marker = null;
    /**
     * Set only by onMapLoaded; camera moves wait for it.
     */
    private boolean mapLoaded = false;

    public static void callMe(Activity activity, Location location, String address) {
        Intent intent = new Intent(activity, ViewLocationAct.class);
        intent.putExtra("location", location);
        intent.putExtra("address", address);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_location);

        mapView = (MapView) findViewById(R.id.map_view);
        // The saved state has to reach mapView.onCreate before getMap is used in initMap.
        mapView.onCreate(savedInstanceState);

        initMap();
    }

    private void initMap() {
        if (map == null) {
            map = mapView.getMap();
            map.setOnMapLoadedListener(this);
            map.setInfoWindowAdapter(this);
            map.setMyLocationEnabled(false);
        }

        Location location = getIntent().getParcelableExtra("location");
        address = getIntent().getStringExtra("address");

        // Without a location, no marker is added and the camera keeps the map's default view.
        if (location != null) {
            latLng = new LatLng(location.getLat(), location.getLng());
            addLocationMarker();
            LogUtil.d(TAG, location.toString());
        }
    }

    @Override
    public void onMapLoaded() {
        mapLoaded = true;
        moveCameraToLocation();
    }

    /**
     * 在视频发布时记录的地点添加标记
     */
    void addLocationMarker() {
        // Any earlier marker is destroyed first, so at most one location marker is on the map.
        if (marker != null) {
            marker.destroy();
        }

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.setFlat(true);

        //向上偏移信息窗口
        markerOption.anchor(0.5f, -0.1f);
        // The address is stored as the marker title; getInfoWindow reads it back with getTitle.
        markerOption.title(address);
        markerOption.position(latLng);
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_loc));
        marker = map.addMarker(markerOption);
        // Opening the info window right away calls getInfoWindow on this activity to build its
        // view.
        marker.showInfoWindow();
    }

    void moveCameraToLocation() {
        if (mapLoaded && latLng != null) {
            // Zoom level 15 is applied together with the target point in a single camera update.
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh view and holder are built on every call, so the address text always comes from
        // the marker passed in.
        View contentView = LayoutInflater.from(this).inflate(R.layout.infowindow_location_guide, null);
        MarkerHolder markerHolder = new MarkerHolder(contentView);
        String title = marker.getTitle();
        markerHolder.addressView.setText(title);
        return contentView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    class MarkerHolder {
        @Bind(R.id.tv_address)
        TextView addressView;

        public MarkerHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.btn_navigate)
        void navigate() {
            // Uses the activity's latLng and address rather than the marker's, which matches
            // because both were set together in initMap.
            AppUtils.callMap(ViewLocationAct.this, latLng.latitude, latLng.longitude, address);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // The MapView is resumed after the analytics calls, and paused in onPause to match.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map save its own state into the bundle that onCreate later passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources as the activity is torn down.
        mapView.onDestroy();
    }
}

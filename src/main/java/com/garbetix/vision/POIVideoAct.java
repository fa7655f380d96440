/*
 * Shows one point of interest passed in the intent: its name and address, a map, and a
 * UserVideoFrag for that location beneath. onCreate reads the PoiAddress and sets up the map, and
 * onMapLoaded centres the camera once tiles are ready. toggleMap grows or shrinks the map layout
 * between its original bottom and the full container height, fading the address, photo and list in
 * or out. After an expand finishes, a marker is added whose custom info window offers navigation
 * to the place. The activity forwards its lifecycle calls to the map view.
 */
package com.garbetix.vision;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.garbetix.vision.frag.UserVideoFrag;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.util.AnimatorUtil;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.SimpleAnimatorListener;
import com.umeng.analytics.MobclickAgent;

public class POIVideoAct extends BaseActivity implements AMap.InfoWindowAdapter, AMap.OnMapLoadedListener {

	@Bind(R.id.lay_map)
	View mapLayout;

	@Bind(R.id.lay_main_container)
	View mainContainer;

	@Bind(R.id.btn_arrow)
	View arrowButton;

	@Bind(R.id.iv_photo)
	View photoView;

	@Bind(R.id.lay_address)
	View addressLayout;

	@Bind(R.id.tv_name)
	TextView nameText;

	@Bind(R.id.tv_desc)
	TextView descText;

	@Bind(R.id.map_view)
	TextureMapView mapView;

	AMap aMap;

	@Bind(R.id.lay_list)
	View listLayout;
	
	private String poiName;
	private LatLng location;

	/**
	 * Container height the map expands to, read on the first toggle once layout is done; 0 means
	 * not yet measured.
	 */
	private int mainHeight;
	/**
	 * The map's bottom edge as it was just before the first expand, which is the height the
	 * collapse animates back to.
	 */
	private int mapBottom;

	/**
	 * Serves as the fragment tag, the analytics page name and the log tag.
	 */
	private final String TAG = "POIVideoAct";

	/**
	 * Registers this activity as the load listener and info-window adapter, so onMapLoaded and
	 * getInfoWindow are called back here.
	 */
	private void setUpMap() {
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setOnMapLoadedListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setMyLocationEnabled(false);
	}

	/**
	 * The single marker currently on the map, replaced by addMarker and destroyed on collapse.
	 */
	private Marker marker = null;

	/**
	 * Set by onMapLoaded; moveToLocation moves the camera only once this is true.
	 */
	private boolean mapLoaded = false;

	public static void start(Activity from, PoiAddress posPoi) {
		callMe(from, posPoi);
	}

	public static void callMe(Activity from, PoiAddress posPoi) {
		Intent intent = new Intent(from, POIVideoAct.class);
		// The "data" key must match the one onCreate reads back with getParcelableExtra.
		intent.putExtra("data", posPoi);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_video);
		ButterKnife.bind(this);
		// The map view gets its own onCreate with the saved state before getMap and setUpMap use
		// it.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		setUpMap();
		PoiAddress posPoi = getIntent().getParcelableExtra("data");
		if(posPoi!=null) {
			poiName = posPoi.getPoiName();
			nameText.setText(poiName);
			descText.setText(posPoi.getAddress());
			location = new LatLng(posPoi.getLat(), posPoi.getLng());
		}

		// On recreation the fragment manager restores the existing fragment, so adding it again
		// would stack a duplicate.
		if (savedInstanceState == null) {
			UserVideoFrag f = new UserVideoFrag();
			// posPoi may be null here when the intent had no extra.
			f.setLocation(posPoi);
			addFragment(R.id.lay_container, f, TAG);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page opened in onResume under the same TAG.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the map state here is what the map view's onCreate receives when the activity is
		// recreated.
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * The arrow's selected state records whether the map is expanded. It changes only when an
	 * animation ends, so a tap during the 300 ms run still sees the old state.
	 */
	@OnClick({R.id.btn_arrow, R.id.iv_photo})
	void toggleMap() {
		if(mainHeight==0) {
			// Read lazily because the container has no height until the first layout pass.
			mainHeight = mainContainer.getHeight();

		}
		if(arrowButton.isSelected()) {
			// shrink the map back and show the list again
			ValueAnimator animator = ValueAnimator.ofInt(mainHeight, mapBottom);
			animator.setDuration(300);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int height = (Integer) animation.getAnimatedValue();
					setViewHeight(mapLayout, height);
				}
			});
			animator.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					arrowButton.setSelected(false);
				}
			});
			animator.start();

			// The marker is removed as the collapse starts, so it does not stay on a shrinking
			// map.
			removeMarker();
			AnimatorUtil.alphaAppear(addressLayout);
			AnimatorUtil.alphaAppear(photoView);
			AnimatorUtil.scaleUpIn(listLayout);

		} else {
			// expand the map over the whole container and hide the list
			if(mapBottom==0) {
				// Captured only once, before the first expand, because later the layout's bottom
				// reflects the animated height, not the original one.
				mapBottom = mapLayout.getBottom();
			}
			ValueAnimator animator = ValueAnimator.ofInt(mapBottom, mainHeight);
			animator.setDuration(300);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int height = (Integer) animation.getAnimatedValue();
					setViewHeight(mapLayout, height);
				}
			});
			animator.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					arrowButton.setSelected(true);
					// The marker appears only after the map reaches full height, so its info
					// window shows on the expanded map.
					addMarker();
				}
			});
			animator.start();

			AnimatorUtil.alphaDisappear(addressLayout);
			AnimatorUtil.alphaDisappear(photoView);
			AnimatorUtil.scaleDownOut(listLayout);
		}


	}

	/**
	 * The params are assigned back through setLayoutParams because changing the height field alone
	 * does not request a new layout.
	 */
	static void setViewHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	@Override
	public void onMapLoaded() {
		mapLoaded = true;
		// The camera is moved here because moveToLocation does nothing before the map has loaded.
		moveToLocation();
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A fresh view is inflated for each call, and a MarkerHolder binds its address text and
		// navigate button.
		View content = LayoutInflater.from(this).inflate(R.layout.infowindow_location_guide, null);
		MarkerHolder holder = new MarkerHolder(content);
		String title = marker.getTitle();
		holder.addressText.setText(title);
		return content;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returns null so the map uses the complete view from getInfoWindow instead of a default
		// frame.
		return null;
	}

	void moveToLocation() {
		if(mapLoaded && location != null) {
			// Zoom level 15 is a street-level view around the place.
			mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
		}
	}

	void addMarker() {
		// Clears any earlier marker so at most one is shown.
		removeMarker();
		MarkerOptions options = new MarkerOptions();
		options.setFlat(true);
		// A negative vertical anchor puts the anchor point above the icon's top edge, so the icon
		// is drawn just below the position.
		options.anchor(0.5f, -0.1f);
		options.title(poiName);
		options.position(location);
		options.draggable(true);
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_loc));
		marker = aMap.addMarker(options);
		// Showing the info window triggers getInfoWindow, which builds the view with the title set
		// above.
		marker.showInfoWindow();
	}

	void removeMarker() {
		if(marker!=null) {
			marker.destroy();
		}
	}

	/**
	 * A non-static inner class, so navigate can read the activity's location and poiName.
	 */
	class MarkerHolder {

		@Bind(R.id.tv_address)
		TextView addressText;

		public MarkerHolder(View view) {
			ButterKnife.bind(this, view);
		}

		@OnClick(R.id.btn_navigate)
		void navigate() {
			// Hands the place's coordinates and name to AppUtils.callMap for navigation.
			AppUtils.callMap(POIVideoAct.this, location.latitude, location.longitude, poiName);
		}

	}
}

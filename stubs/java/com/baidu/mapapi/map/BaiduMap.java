package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu map SDK's BaiduMap, the state of a MapView: the user's position, the
 * markers and the info window. Every change is drawn again by the MapView.
 * addMarker is the stand-in's short form of addOverlay(MarkerOptions).
 */
public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mMapView;
	boolean mMyLocationEnabled;
	MyLocationData mMyLocationData;
	final List<Marker> mMarkers = new ArrayList<Marker>();
	InfoWindow mInfoWindow;
	OnMarkerClickListener mMarkerClickListener;

	BaiduMap(MapView mapView) {
		mMapView = mapView;
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
		mMapView.render();
	}

	public void setMyLocationData(MyLocationData data) {
		mMyLocationData = data;
		mMapView.render();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// the list shows every marker: there is no viewport to move
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public Marker addMarker(LatLng position, String title) {
		Marker marker = new Marker(position, title);
		mMarkers.add(marker);
		mMapView.render();
		return marker;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		mInfoWindow = infoWindow;
		mMapView.render();
	}

	public void clear() {
		mMarkers.clear();
		mInfoWindow = null;
		mMapView.render();
	}
}

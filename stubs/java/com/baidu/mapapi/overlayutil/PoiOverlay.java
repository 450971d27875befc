package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map samples' overlayutil.PoiOverlay: a marker per place of a PoiResult;
 * a tapped marker reaches onPoiClick with the place's index in the result.
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

	private final BaiduMap mBaiduMap;
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private PoiResult mPoiResult;

	public PoiOverlay(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public void setData(PoiResult poiResult) {
		mPoiResult = poiResult;
	}

	public PoiResult getPoiResult() {
		return mPoiResult;
	}

	public void addToMap() {
		for (PoiInfo poi : mPoiResult.getAllPoi()) {
			mMarkers.add(mBaiduMap.addMarker(poi.location, poi.name));
		}
	}

	public void zoomToSpan() {
		// the list renderer shows every marker already
	}

	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		int index = mMarkers.indexOf(marker);
		return index >= 0 && onPoiClick(index);
	}
}

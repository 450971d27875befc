package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu search SDK's PoiDetailResult: the details of one place, or RESULT_NOT_FOUND.
 */
public class PoiDetailResult extends SearchResult {

	private final PoiInfo mPoi;

	PoiDetailResult(PoiInfo poi) {
		mPoi = poi;
		error = poi == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public String getName() {
		return mPoi.name;
	}

	public String getAddress() {
		return mPoi.address;
	}

	public String getTelephone() {
		return mPoi.phoneNum;
	}

	public LatLng getLocation() {
		return mPoi.location;
	}
}

package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu search SDK's PoiNearbySearchOption: keyword, centre, radius in metres and
 * the page asked for.
 */
public class PoiNearbySearchOption {

	LatLng mLocation;
	String mKeyword;
	int mRadius;
	int mPageNum;
	int mPageCapacity = 10;

	public PoiNearbySearchOption location(LatLng location) {
		mLocation = location;
		return this;
	}

	public PoiNearbySearchOption keyword(String keyword) {
		mKeyword = keyword;
		return this;
	}

	public PoiNearbySearchOption radius(int radius) {
		mRadius = radius;
		return this;
	}

	public PoiNearbySearchOption pageNum(int pageNum) {
		mPageNum = pageNum;
		return this;
	}

	public PoiNearbySearchOption pageCapacity(int pageCapacity) {
		mPageCapacity = pageCapacity;
		return this;
	}
}

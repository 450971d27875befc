package com.baidu.mapapi.search.poi;

/**
 * Stand-in for Baidu search SDK's PoiDetailSearchOption: the uid of the place asked for.
 */
public class PoiDetailSearchOption {

	String mUid;

	public PoiDetailSearchOption poiUid(String uid) {
		mUid = uid;
		return this;
	}
}

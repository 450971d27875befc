package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu search SDK's PoiInfo: one place of a search answer.
 */
public class PoiInfo {

	public String uid;
	public String name;
	public String address;
	public String phoneNum;
	public LatLng location;
}

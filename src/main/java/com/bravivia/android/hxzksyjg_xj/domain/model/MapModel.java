/*
 * Holds the name, address, phone and distance of the place picked on the map, all as strings. The
 * accessors keep the m prefix in their names, e.g. getmShopName.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 地图上选中的地点
 */
public class MapModel {
	private String mShopName;
	private String mShopAddress;
	private String mShopPhone;
	/**
	 * A string, so any unit or formatting comes from whoever sets it.
	 */
	private String mDistance;

	public String getmShopName() {
		return mShopName;
	}

	public void setmShopName(String mShopName) {
		this.mShopName = mShopName;
	}

	public String getmShopAddress() {
		return mShopAddress;
	}

	public void setmShopAddress(String mShopAddress) {
		this.mShopAddress = mShopAddress;
	}

	public String getmShopPhone() {
		return mShopPhone;
	}

	public void setmShopPhone(String mShopPhone) {
		this.mShopPhone = mShopPhone;
	}

	public String getmDistance() {
		return mDistance;
	}

	public void setmDistance(String mDistance) {
		this.mDistance = mDistance;
	}
}

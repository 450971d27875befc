/*
 * Holds a captured photo's bitmap and file path, plus the address, longitude, latitude and time of
 * capture. Only the bitmap and the time have getters.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

import android.graphics.Bitmap;

/**
 * 拍下的照片及拍摄地点、时间
 */
public class PhotoModel {
	/**
	 * Holds a reference to the bitmap; this class never recycles or copies it.
	 */
	private Bitmap fileBitmap;
	private String filePath;
	private String address;
	/**
	 * Coordinates are strings, so no numeric range is checked here.
	 */
	private String longitude;
	private String latitude;
	private String time;

	public Bitmap getFileBitmap() {
		return fileBitmap;
	}

	public void setFileBitmap(Bitmap fileBitmap) {
		this.fileBitmap = fileBitmap;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

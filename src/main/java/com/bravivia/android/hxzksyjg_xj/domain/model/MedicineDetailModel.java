/*
 * Detail record for a medicine at one place: medicine, factory, city, phone, address and extra
 * info. All fields are strings with plain getters and setters and no checks.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 某地点经营的药品详情; 无电话时 tel 为"暂无"
 */
public class MedicineDetailModel {
	private String medicineName;
	private String factoryName;
	private String cityName;
	/**
	 * A plain string, not checked or formatted here.
	 */
	private String tel;
	private String address;
	/**
	 * Free text; nothing in this class parses it.
	 */
	private String info;

	public String getMedicineName() {
		return medicineName;
	}

	public void setMedicineName(String medicineName) {
		this.medicineName = medicineName;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}

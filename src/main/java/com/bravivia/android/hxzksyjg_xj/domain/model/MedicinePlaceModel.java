/*
 * A place dealing in a medicine, holding two ids, pjid and qyid, together with name and address.
 * All are plain strings with getters and setters.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 药品的经营地点
 */
public class MedicinePlaceModel {
	private String pjid;
	private String qyid;
	private String name;
	private String address;

	public String getPjid() {
		return pjid;
	}

	public void setPjid(String pjid) {
		this.pjid = pjid;
	}

	public String getQyid() {
		return qyid;
	}

	public void setQyid(String qyid) {
		this.qyid = qyid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}

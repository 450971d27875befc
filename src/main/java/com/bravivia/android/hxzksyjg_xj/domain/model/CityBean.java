/*
 * Name-and-code pair with plain accessors and no other logic.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 地区(省、市、县区)或选择框中的一项: 名称和代码
 */
public class CityBean {

	private String name;
	private String pcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}

/*
 * Holds one enterprise evaluation. Fields are filled only through setters; this class has no
 * getters.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 对企业的评价(存入本地数据库)
 */
public class EvaluateModel {
	private String id;
	private String name;
	/**
	 * The only int field; the rest are strings.
	 */
	private int radiobtnstate;
	private String tel;
	private String evaluate;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRadiobtnstate(int radiobtnstate) {
		this.radiobtnstate = radiobtnstate;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}
}

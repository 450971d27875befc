/*
 * Complaint or report record with eleven string fields, filled only through setters. The fields
 * are id, type, company, two area fields, type name, factory, number, content, name and phone.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 投诉举报(存入本地数据库)
 */
public class ReportModel {
	private String id;
	private String type;
	private String company;
	/**
	 * area1 and area2 are stored separately, and nothing here links one to the other.
	 */
	private String area1;
	private String area2;
	private String typename;
	private String factory;
	private String number;
	private String content;
	private String name;
	private String tel;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setArea1(String area1) {
		this.area1 = area1;
	}

	public void setArea2(String area2) {
		this.area2 = area2;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}

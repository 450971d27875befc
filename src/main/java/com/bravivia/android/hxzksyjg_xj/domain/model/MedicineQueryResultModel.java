/*
 * One medicine search hit: id, name, factory and number, all strings. It has plain getters and
 * setters and does no validation.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 药品查询结果
 */
public class MedicineQueryResultModel {
	private String id;
	private String name;
	private String factory;
	private String number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}

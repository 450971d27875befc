/*
 * One dairy product search hit: id, name, date and factory, all strings. The date is kept as text
 * and is never parsed here.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 乳制品查询结果
 */
public class MilkModel {
	private String id;
	private String name;
	private String date;
	private String factory;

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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}
}

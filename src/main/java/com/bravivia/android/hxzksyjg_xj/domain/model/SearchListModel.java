/*
 * Mutable holder for one data-search result row. Its setters and getters store values exactly as
 * given, and no field is checked or defaulted beyond Java's null and zero.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 数据查询结果的一项; count 为查询的总条数
 */
public class SearchListModel {
	private String id;
	private String content;
	private int count;
	private String typeName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}

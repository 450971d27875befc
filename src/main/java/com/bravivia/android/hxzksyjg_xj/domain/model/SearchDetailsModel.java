/*
 * Mutable pair of label and value for one detail row, filled from the name and content keys by
 * SearchDetailsJsonUtils.READER.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 详情的一行: 名称和内容
 */
public class SearchDetailsModel {
	private String name;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * Id-and-name pair for one progress-query category. ProgressAdapter shows only the name.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 进度查询的类别
 */
public class ProgressItemModel {
	private String id;
	private String name;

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
}

/*
 * Groups columns under a section name. DataSearchColumnJsonUtils builds one per JSON group and may
 * replace its column list with a filtered copy after reading.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

import java.util.List;

/**
 * 数据查询栏目的分组
 */
public class SearchMainModel {
	private String name;
	private List<SearchColumnModel> columnmodel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SearchColumnModel> getColumnmodel() {
		return columnmodel;
	}

	public void setColumnmodel(List<SearchColumnModel> columnmodel) {
		this.columnmodel = columnmodel;
	}
}

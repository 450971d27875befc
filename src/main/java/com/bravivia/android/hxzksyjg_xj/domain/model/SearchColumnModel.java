/*
 * Mutable holder for one data-search column. DataSearchColumnJsonUtils reads and writes all four
 * fields, and the fragment passes typeid, tipId and name on to the list screen.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 数据查询的一个栏目
 */
public class SearchColumnModel {
	private int typeid;
	private int tipId;
	private String name;
	private boolean show;

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public int getTipId() {
		return tipId;
	}

	public void setTipId(int tipId) {
		this.tipId = tipId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}

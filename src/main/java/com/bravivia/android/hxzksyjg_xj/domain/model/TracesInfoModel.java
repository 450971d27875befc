/*
 * Mutable holder for one grid entry with an id, an image id and a title, each stored exactly as
 * set.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 追溯信息、公众服务九宫格的一项
 */
public class TracesInfoModel {
	private int id;
	private int imgId;
	private String title;

	public void setId(int id) {
		this.id = id;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

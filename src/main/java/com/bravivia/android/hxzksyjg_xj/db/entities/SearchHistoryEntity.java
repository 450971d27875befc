/*
 * Data holder for one data-search browsing record: a string item id, name, browse time, and an int
 * type id with its name. SearchHistoryAdapter shows only the name and the time.
 */
package com.bravivia.android.hxzksyjg_xj.db.entities;

import java.util.Date;

/**
 * 数据查询浏览记录(DbUtils保存): id为数据条目的id
 */
public class SearchHistoryEntity {

	private String id;
	private String name;
	private Date time;
	/**
	 * Held as an int, while the DataSearchLogic calls take type ids as strings.
	 */
	private int typeId;
	private String typeName;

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

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}

/*
 * Data holder for one progress-query record: name, acceptance number, type id and name, and query
 * time. ProgressHistoryAdapter shows the name, the acceptance number and the time.
 */
package com.bravivia.android.hxzksyjg_xj.db.entities;

import java.util.Date;

/**
 * 进度查询记录(DbUtils保存): 受理号、产品名称、类型和查询时间
 */
public class ProgressHistoryEntity {

	/**
	 * An int id with no getter or setter in this class.
	 */
	private int id;
	private String name;
	private String accepted;
	private String typeId;
	private String typeName;
	private Date time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccepted() {
		return accepted;
	}

	public void setAccepted(String accepted) {
		this.accepted = accepted;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}

/*
 * Serializable channel record matching a row of the channel table: id, name, sort order, selected
 * flag and group type id. Fields are set through the full constructor or through setters.
 * ChannelDao.addCache stores each field in its own column.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

import java.io.Serializable;

/**
 * 频道: id、名称、排序、选中状态(1为用户频道)、分组(typeId)
 */
public class ChannelItemModel implements Serializable {

	/**
	 * Fixed value, so serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int orderId;
	/**
	 * An int flag that ChannelDao stores as it is.
	 */
	private int selected;
	private int typeId;

	public ChannelItemModel() {
	}

	public ChannelItemModel(int id, String name, int orderId, int selected, int typeId) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
		this.typeId = typeId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}

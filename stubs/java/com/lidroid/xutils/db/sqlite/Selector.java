package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2's Selector: the entity class, "column op value" conditions joined by
 * and, and an order, which DbUtils turns into a query.
 */
public class Selector {

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		if (where.length() > 0) {
			where.append(" and ");
		}
		where.append('"').append(columnName).append("\" ").append(op).append(" ?");
		args.add(value);
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = "\"" + columnName + "\"" + (desc ? " desc" : " asc");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The conditions, or null when there are none. */
	public String getWhere() {
		return where.length() == 0 ? null : where.toString();
	}

	public List<Object> getArgs() {
		return args;
	}

	public String getOrderBy() {
		return orderBy;
	}
}

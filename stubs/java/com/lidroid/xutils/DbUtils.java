/*
 * Keeps every entity in one SQLite file, xUtils.db, and creates each table on its first use by any
 * call. Unlike xUtils 2, it reads no annotations such as @Table, @Column, @Id or @Transient, so
 * table and column names come straight from class and field names, the key is whichever field is
 * named id or _id, and only the Java transient modifier leaves a field out.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for xUtils 2's DbUtils: a small ORM over SQLite. Each entity class gets a table named
 * after the class with a column per field (static and transient fields left out). The field "id"
 * (or "_id") is the primary key; SQLite numbers it when it is an int or long left at 0.
 */
public class DbUtils {

	private static final String DB_NAME = "xUtils.db";
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase db;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized DbUtils create(Context context) {
		String path = context.getDatabasePath(DB_NAME).getPath();
		DbUtils dbUtils = INSTANCES.get(path);
		if (dbUtils == null || !dbUtils.db.isOpen()) {
			dbUtils = new DbUtils(context.getApplicationContext().openOrCreateDatabase(DB_NAME,
					Context.MODE_PRIVATE, null));
			INSTANCES.put(path, dbUtils);
		}
		return dbUtils;
	}

	public void save(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			createTable(type);
			ContentValues values = new ContentValues();
			Field auto = null;
			for (Field f : columns(type)) {
				Object v = f.get(entity);
				if (isId(f) && isAuto(f) && (v == null || ((Number) v).longValue() == 0)) {
					auto = f;
				} else if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof byte[]) {
					values.put(f.getName(), (byte[]) v);
				} else {
					values.put(f.getName(), String.valueOf(toSql(v)));
				}
			}
			long rowId = db.insertOrThrow(table(type), null, values);
			if (auto != null) {
				if (auto.getType() == int.class || auto.getType() == Integer.class) {
					auto.set(entity, (int) rowId);
				} else {
					auto.set(entity, rowId);
				}
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public long count(Selector selector) throws DbException {
		Cursor c = query(selector, "count(*)", null);
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Cursor c = query(selector, "*", null);
		try {
			List<T> list = new ArrayList<T>();
			while (c.moveToNext()) {
				list.add((T) read(selector.getEntityType(), c));
			}
			return list;
		} finally {
			c.close();
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		Cursor c = query(selector, "*", "1");
		try {
			return c.moveToFirst() ? (T) read(selector.getEntityType(), c) : null;
		} finally {
			c.close();
		}
	}

	/** Deletes the entity's row, found by its id; a null entity deletes nothing. */
	public void delete(Object entity) throws DbException {
		if (entity == null) {
			return;
		}
		try {
			Class<?> type = entity.getClass();
			createTable(type);
			for (Field f : columns(type)) {
				if (isId(f)) {
					db.delete(table(type), "\"" + f.getName() + "\" = ?",
							new String[] { String.valueOf(toSql(f.get(entity))) });
					return;
				}
			}
			throw new IllegalArgumentException(type.getName() + " has no id field");
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			createTable(entityType);
			db.delete(table(entityType), null, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private Cursor query(Selector selector, String what, String limit) throws DbException {
		try {
			createTable(selector.getEntityType());
			StringBuilder sql = new StringBuilder("select ").append(what).append(" from ")
					.append(table(selector.getEntityType()));
			if (selector.getWhere() != null) {
				sql.append(" where ").append(selector.getWhere());
			}
			if (selector.getOrderBy() != null) {
				sql.append(" order by ").append(selector.getOrderBy());
			}
			if (limit != null) {
				sql.append(" limit ").append(limit);
			}
			List<Object> args = selector.getArgs();
			String[] bind = new String[args.size()];
			for (int i = 0; i < bind.length; i++) {
				bind[i] = String.valueOf(toSql(args.get(i)));
			}
			return db.rawQuery(sql.toString(), bind);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private Object read(Class<?> type, Cursor c) throws DbException {
		try {
			java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			Object entity = ctor.newInstance();
			for (Field f : columns(type)) {
				int i = c.getColumnIndex(f.getName());
				if (i < 0 || c.isNull(i)) {
					continue;
				}
				Class<?> t = f.getType();
				if (t == String.class) {
					f.set(entity, c.getString(i));
				} else if (t == int.class || t == Integer.class) {
					f.set(entity, c.getInt(i));
				} else if (t == long.class || t == Long.class) {
					f.set(entity, c.getLong(i));
				} else if (t == short.class || t == Short.class) {
					f.set(entity, c.getShort(i));
				} else if (t == boolean.class || t == Boolean.class) {
					f.set(entity, c.getInt(i) != 0);
				} else if (t == float.class || t == Float.class) {
					f.set(entity, c.getFloat(i));
				} else if (t == double.class || t == Double.class) {
					f.set(entity, c.getDouble(i));
				} else if (t == Date.class) {
					f.set(entity, new Date(c.getLong(i)));
				} else if (t == byte[].class) {
					f.set(entity, c.getBlob(i));
				}
			}
			return entity;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private synchronized void createTable(Class<?> type) {
		if (tables.contains(type)) {
			return;
		}
		StringBuilder sql = new StringBuilder("create table if not exists ").append(table(type)).append('(');
		String sep = "";
		for (Field f : columns(type)) {
			Class<?> t = f.getType();
			String kind = t == String.class ? "TEXT" : t == byte[].class ? "BLOB"
					: t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL"
					: "INTEGER";
			sql.append(sep).append('"').append(f.getName()).append("\" ").append(kind);
			if (isId(f)) {
				sql.append(isAuto(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
			sep = ", ";
		}
		db.execSQL(sql.append(')').toString());
		tables.add(type);
	}

	private static String table(Class<?> type) {
		return "\"" + type.getName().replace('.', '_') + "\"";
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !storable(f.getType())) {
					continue;
				}
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	/**
	 * Primitive char and byte and boxed Character are not stored or read here, though xUtils 2 has
	 * converters for them; boxed Byte still passes through the Number test.
	 */
	private static boolean storable(Class<?> t) {
		return t.isPrimitive() && t != char.class && t != byte.class || t == String.class || t == Date.class
				|| t == byte[].class || Number.class.isAssignableFrom(t) || t == Boolean.class;
	}

	private static boolean isId(Field f) {
		return f.getName().equals("id") || f.getName().equals("_id");
	}

	private static boolean isAuto(Field f) {
		Class<?> t = f.getType();
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	private static Object toSql(Object v) {
		if (v instanceof Date) {
			return ((Date) v).getTime();
		}
		if (v instanceof Boolean) {
			return (Boolean) v ? 1 : 0;
		}
		return v;
	}
}

/*
 * Reads and writes the channel table using App's shared SQLHelper. addCache inserts one row per
 * ChannelItemModel. updateCache and listCache take where clauses from the caller, and
 * clearFeedTable empties the table. listCache returns each row as a map of column name to string,
 * so callers convert numbers themselves.
 */
package com.bravivia.android.hxzksyjg_xj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravivia.android.hxzksyjg_xj.App;
import com.bravivia.android.hxzksyjg_xj.domain.model.ChannelItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目表的读写
 */
public class ChannelDao {

	private final SQLHelper helper;

	public ChannelDao(Context context) {
		helper = ((App) context.getApplicationContext()).getSQLHelper();
	}

	public boolean addCache(ChannelItemModel item) {
		ContentValues values = new ContentValues();
		// typeId is written to the TYPE column, so maps from listCache carry it under that
		// column's name.
		values.put(SQLHelper.ID, item.getId());
		values.put(SQLHelper.NAME, item.getName());
		values.put(SQLHelper.ORDERID, item.getOrderId());
		values.put(SQLHelper.SELECTED, item.getSelected());
		values.put(SQLHelper.TYPE, item.getTypeId());
		return helper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
	}

	public boolean updateCache(ContentValues values, String whereClause, String[] whereArgs) {
		// True when at least one row was updated, false when nothing matched.
		return helper.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, values, whereClause, whereArgs) > 0;
	}

	/**
	 * 按条件读取栏目, 按orderId排序; 每行为列名到文本值的表
	 */
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, null, selection, selectionArgs, null, null,
				SQLHelper.ORDERID + ", _id");
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every column is read as a string; a NULL column goes into the map as null.
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void clearFeedTable() {
		// A null where clause deletes every row.
		helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
	}
}

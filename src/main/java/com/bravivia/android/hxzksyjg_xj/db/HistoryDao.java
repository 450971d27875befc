/*
 * Keeps progress-query input history in the history table, one list per query type id. addHistory
 * inserts without checking, so callers use isHave first to reject empty keys and duplicates.
 * getHistory reads a type's entries oldest first. deleteHistory removes one key, and
 * deleteAllHistory clears a whole type.
 */
package com.bravivia.android.hxzksyjg_xj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bravivia.android.hxzksyjg_xj.App;
import com.bravivia.android.hxzksyjg_xj.domain.model.HistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度查询的输入记录(每种查询类型各自一份), 按保存顺序读出
 */
public class HistoryDao {

	/**
	 * Matches one key within one type. isHave and deleteHistory share it, and their arguments must
	 * come in key-then-type order.
	 */
	private static final String WHERE = SQLHelper.HISTORYKEY + " = ? and " + SQLHelper.HISTORYTYPEID + " = ?";

	private final SQLHelper helper;

	public HistoryDao(Context context) {
		helper = ((App) context.getApplicationContext()).getSQLHelper();
	}

	public List<HistoryModel> getHistory(String typeid) {
		List<HistoryModel> list = new ArrayList<HistoryModel>();
		Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_HISTORY, null,
				SQLHelper.HISTORYTYPEID + " = ?", new String[] { typeid }, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				HistoryModel model = new HistoryModel();
				model.setHistorykey(cursor.getString(cursor.getColumnIndex(SQLHelper.HISTORYKEY)));
				model.setHistorytypeid(cursor.getString(cursor.getColumnIndex(SQLHelper.HISTORYTYPEID)));
				list.add(model);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 可以保存时为true: 关键字不为空, 且该类型下还没有这条记录
	 */
	public boolean isHave(HistoryModel model) {
		// An empty or null key, or a null type, returns false without querying.
		if (TextUtils.isEmpty(model.getHistorykey()) || model.getHistorytypeid() == null) {
			return false;
		}
		Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_HISTORY, null, WHERE,
				new String[] { model.getHistorykey(), model.getHistorytypeid() }, null, null, null);
		try {
			// True means no such row exists yet, so saving is allowed.
			return cursor.getCount() == 0;
		} finally {
			cursor.close();
		}
	}

	public boolean addHistory(HistoryModel model) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.HISTORYKEY, model.getHistorykey());
		values.put(SQLHelper.HISTORYTYPEID, model.getHistorytypeid());
		return helper.getWritableDatabase().insert(SQLHelper.TABLE_HISTORY, null, values) != -1;
	}

	public boolean deleteHistory(HistoryModel model) {
		// True if at least one matching row was removed.
		return helper.getWritableDatabase().delete(SQLHelper.TABLE_HISTORY, WHERE,
				new String[] { model.getHistorykey(), model.getHistorytypeid() }) > 0;
	}

	public void deleteAllHistory(String typeid) {
		// Deletes only the entries of the given type; other types are kept.
		helper.getWritableDatabase().delete(SQLHelper.TABLE_HISTORY, SQLHelper.HISTORYTYPEID + " = ?",
				new String[] { typeid });
	}
}

/*
 * Stores favourite articles in the article table, keyed by article id, using the SQLHelper held by
 * App. addArticle checks for an existing id before inserting. getArticle reads the rows back in
 * _id order into new NewsListModel objects. deleteArticle removes rows by id.
 */
package com.bravivia.android.hxzksyjg_xj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravivia.android.hxzksyjg_xj.App;
import com.bravivia.android.hxzksyjg_xj.domain.model.NewsListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的文章(article表), 按收藏顺序读出
 */
public class ArticleDao {

	private final SQLHelper helper;

	public ArticleDao(Context context) {
		// The application context must be an App, whose helper is shared by all the DAOs; any
		// other application class makes this cast fail.
		helper = ((App) context.getApplicationContext()).getSQLHelper();
	}

	/**
	 * 收藏文章; 已收藏过(同一id)时不再保存, 返回false
	 */
	public boolean addArticle(NewsListModel model) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Looks up the article id first; any matching row means the article is already saved, and
		// nothing is inserted.
		Cursor cursor = db.query(SQLHelper.TABLE_ARTICLE, null, SQLHelper.ARTICLEIID + " = ?",
				new String[] { model.getId() }, null, null, null);
		try {
			if (cursor.getCount() > 0) {
				return false;
			}
		} finally {
			// The cursor is closed in every case, including the early return, before the insert
			// runs.
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put(SQLHelper.ARTICLEIID, model.getId());
		values.put(SQLHelper.TITLE, model.getTitle());
		values.put(SQLHelper.CONTENT, model.getContent());
		values.put(SQLHelper.TIME, model.getTime());
		values.put(SQLHelper.URL, model.getUrl());
		// insert returns -1 on failure, which is reported as false.
		return db.insert(SQLHelper.TABLE_ARTICLE, null, values) != -1;
	}

	public List<NewsListModel> getArticle() {
		List<NewsListModel> list = new ArrayList<NewsListModel>();
		Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_ARTICLE, null, null, null, null,
				null, "_id");
		try {
			while (cursor.moveToNext()) {
				NewsListModel model = new NewsListModel();
				model.setId(cursor.getString(cursor.getColumnIndex(SQLHelper.ARTICLEIID)));
				model.setTitle(cursor.getString(cursor.getColumnIndex(SQLHelper.TITLE)));
				model.setContent(cursor.getString(cursor.getColumnIndex(SQLHelper.CONTENT)));
				model.setTime(cursor.getString(cursor.getColumnIndex(SQLHelper.TIME)));
				model.setUrl(cursor.getString(cursor.getColumnIndex(SQLHelper.URL)));
				list.add(model);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public boolean deleteArticle(NewsListModel model) {
		// True only if at least one row with that id was removed.
		return helper.getWritableDatabase().delete(SQLHelper.TABLE_ARTICLE, SQLHelper.ARTICLEIID + " = ?",
				new String[] { model.getId() }) > 0;
	}
}

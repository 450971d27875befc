/*
 * Gives read-only access to the area database shipped in assets. openDatabase copies the asset to
 * the app's database path when no file exists there yet, then opens that file read-only.
 * getDatabase returns null until openDatabase has run, and closeDatabase closes the connection if
 * one is open.
 */
package com.bravivia.android.hxzksyjg_xj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 地区数据库(assets/area.db: province、city、district表, 列为id、code、name(gbk字节)、pcode):
 * 第一次打开时复制到应用的数据库目录
 */
public class DBManager {

	public static final String DB_NAME = "area.db";

	private final Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() throws IOException {
		File file = context.getDatabasePath(DB_NAME);
		if (!file.exists()) {
			// The databases directory may not exist on first run, so it is created before the
			// copy.
			file.getParentFile().mkdirs();
			InputStream in = context.getAssets().open(DB_NAME);
			OutputStream out = new FileOutputStream(file);
			try {
				// Copies in 4096-byte chunks, writing only the n bytes each read returned.
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		}
		database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
}

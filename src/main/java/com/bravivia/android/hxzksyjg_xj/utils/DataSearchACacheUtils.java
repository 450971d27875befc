/*
 * Stores the edited column layout as JSON in private preferences and falls back to the bundled
 * asset file when nothing has been saved. The asset is read again on each call until updateJson
 * writes a value.
 */
package com.bravivia.android.hxzksyjg_xj.utils;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.SearchMainModel;
import com.bravivia.android.hxzksyjg_xj.utils.json.DataSearchColumnJsonUtils;

import java.util.List;

/**
 * 数据查询栏目的缓存: 编辑过的栏目存在本地, 没有时用 assets 里的默认栏目
 */
public class DataSearchACacheUtils {

	private static final String CACHE = "datasearch";
	private static final String KEY = "columns";
	private static final String ASSET = "datasearch_column.txt";

	/** 栏目 JSON(格式见 DataSearchColumnJsonUtils) */
	public static String getData(Context context) {
		String json = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).getString(KEY, null);
		if (json == null) {
			try {
				// If the asset cannot be read, the error is only printed and null is returned,
				// which readList turns into an empty list.
				json = InputStreamUtil.changeInputStream(context.getAssets().open(ASSET), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/** 保存编辑后的栏目 */
	public static void updateJson(Context context, List<SearchMainModel> list) {
		try {
			context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit()
					.putString(KEY, DataSearchColumnJsonUtils.toJson(list)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

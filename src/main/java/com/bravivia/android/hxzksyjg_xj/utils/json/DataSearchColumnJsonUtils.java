/*
 * Converts the column layout between JSON and SearchMainModel groups. readJsonObject parses
 * through JsonPacket.readList with the two readers below, then filters by type. toJson writes the
 * same keys back, so DataSearchACacheUtils can store edits and read them again.
 */
package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.SearchColumnModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchMainModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据查询栏目: [{"name":分组,"columns":[{"typeid":..,"tipId":..,"name":..,"show":true}]}]
 */
public class DataSearchColumnJsonUtils {

	/** 只要显示的栏目(没有显示栏目的分组不要) */
	public static final int TYPE_SHOWN = 1;
	/** 全部栏目(编辑栏目时用) */
	public static final int TYPE_ALL = 2;

	public DataSearchColumnJsonUtils(Context context) {
	}

	/** 格式不对时返回空列表 */
	public List<SearchMainModel> readJsonObject(String json, int type) {
		List<SearchMainModel> list = new ArrayList<SearchMainModel>();
		// A null key means the JSON is a top-level array of groups.
		for (SearchMainModel main : JsonPacket.readList(json, null, readMain)) {
			List<SearchColumnModel> columns = new ArrayList<SearchColumnModel>();
			for (SearchColumnModel c : main.getColumnmodel()) {
				// Under TYPE_SHOWN, a group with one shown and one hidden column keeps only the
				// shown one, and a group whose columns are all hidden is dropped. TYPE_ALL keeps
				// both groups as they are.
				if (type == TYPE_ALL || c.isShow()) {
					columns.add(c);
				}
			}
			main.setColumnmodel(columns);
			if (type == TYPE_ALL || columns.size() > 0) {
				list.add(main);
			}
		}
		return list;
	}

	private final JsonPacket.Reader<SearchMainModel> readMain = new JsonPacket.Reader<SearchMainModel>() {
		@Override
		public SearchMainModel read(JSONObject o) {
			SearchMainModel main = new SearchMainModel();
			main.setName(o.optString("name"));
			// Reparses the group's own text so readList can pull out columns. A group without
			// columns gets an empty list, never null.
			main.setColumnmodel(JsonPacket.readList(o.toString(), "columns", readColumn));
			return main;
		}
	};

	private final JsonPacket.Reader<SearchColumnModel> readColumn = new JsonPacket.Reader<SearchColumnModel>() {
		@Override
		public SearchColumnModel read(JSONObject o) {
			SearchColumnModel model = new SearchColumnModel();
			model.setTypeid(o.optInt("typeid"));
			model.setTipId(o.optInt("tipId"));
			model.setName(o.optString("name"));
			// optBoolean gives false when show is missing, so such a column is hidden under
			// TYPE_SHOWN. Missing ids read as 0.
			model.setShow(o.optBoolean("show"));
			return model;
		}
	};

	/** 写回同样格式的 JSON */
	public static String toJson(List<SearchMainModel> list) throws JSONException {
		JSONArray array = new JSONArray();
		for (SearchMainModel main : list) {
			JSONArray columns = new JSONArray();
			for (SearchColumnModel c : main.getColumnmodel()) {
				columns.put(new JSONObject().put("typeid", c.getTypeid()).put("tipId", c.getTipId())
						.put("name", c.getName()).put("show", c.isShow()));
			}
			array.put(new JSONObject().put("name", main.getName()).put("columns", columns));
		}
		return array.toString();
	}
}

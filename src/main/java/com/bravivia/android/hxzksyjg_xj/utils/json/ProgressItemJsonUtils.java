/*
 * Parses progress-query categories from a top-level JSON array into ProgressItemModel id and name
 * pairs.
 */
package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.ProgressItemModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 进度查询类别: [{"id":表,"name":名称}]
 */
public class ProgressItemJsonUtils {

	public ProgressItemJsonUtils(Context context) {
	}

	/** 格式不对或没有数据时返回空列表 */
	public List<ProgressItemModel> readJsonObject(String json) {
		// A null key tells readList that the whole text is the array, not an object that holds
		// one.
		return JsonPacket.readList(json, null, new JsonPacket.Reader<ProgressItemModel>() {
			@Override
			public ProgressItemModel read(JSONObject o) {
				ProgressItemModel model = new ProgressItemModel();
				model.setId(o.optString("id"));
				model.setName(o.optString("name"));
				return model;
			}
		});
	}
}

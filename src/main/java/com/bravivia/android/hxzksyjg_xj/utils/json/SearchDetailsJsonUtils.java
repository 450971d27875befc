/*
 * Parses one search record's rows into SearchDetailsModel name and content pairs. Its reader is
 * shared with PIATSJsonUtils.
 */
package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.SearchDetailsModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 数据查询、进度查询的一条记录: {"total":n,"rows":[{"name":项目,"content":内容}]}
 */
public class SearchDetailsJsonUtils {

	/** 一项 {"name":项目,"content":内容}; 监管码查询(PIATSJsonUtils)也用 */
	static final JsonPacket.Reader<SearchDetailsModel> READER = new JsonPacket.Reader<SearchDetailsModel>() {
		// The reader keeps no state, so one static instance serves every parse in both classes.
		@Override
		public SearchDetailsModel read(JSONObject o) {
			SearchDetailsModel model = new SearchDetailsModel();
			model.setName(o.optString("name"));
			model.setContent(o.optString("content"));
			return model;
		}
	};

	public SearchDetailsJsonUtils(Context context) {
	}

	/** 格式不对或没有数据时返回空列表 */
	public List<SearchDetailsModel> readJsonObject(String json) {
		// Items come from rows. The total field beside them is left for JsonPacket.getTotal.
		return JsonPacket.readList(json, "rows", READER);
	}
}
